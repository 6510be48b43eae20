/*
 * Tests the edit screen opened by TwoClipEditor on a saved project of a 4 s and a 3 s clip. setUp
 * registers the test on the default EventBus before opening the screen, so each FragmentRequest
 * posted while the test runs lands in requests; tearDown unregisters and closes the screen so
 * later tests neither receive its requests nor have it hear their events. Time moves only when the
 * main looper is idled, so each tap or play is followed by an idle of a chosen length, and the
 * touch helpers dispatch raw MotionEvents and idle long enough for gesture timeouts to pass.
 * Graphic items and the track helper are singletons shared across tests, so indexes are looked up
 * rather than assumed.
 */
package com.jalralin.instashot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalralin.appconfig.ScreenUtils;
import com.jalralin.data.FragmentRequest;
import com.jalralin.data.GenericItemParam;
import com.jalralin.graphicproc.graphicsitems.GraphicItemManager;
import com.jalralin.graphicproc.graphicsitems.StickerItem;
import com.jalralin.instashot.adapter.MenuItem;
import com.jalralin.instashot.adapter.VideoToolsMenuAdapter;
import com.jalralin.instashot.common.AppDataManager;
import com.jalralin.instashot.common.ClipManager;
import com.jalralin.instashot.common.VideoEngineClip;
import com.jalralin.instashot.fragment.QAndAFragment;
import com.jalralin.instashot.fragment.video.CancelVideoEditFragment;
import com.jalralin.instashot.fragment.video.VideoAddMusicFragment;
import com.jalralin.instashot.fragment.video.VideoCropFragment;
import com.jalralin.instashot.fragment.video.VideoEditPreviewFragment;
import com.jalralin.instashot.fragment.video.VideoEmojiFragment;
import com.jalralin.instashot.fragment.video.VideoFilterFragment;
import com.jalralin.instashot.fragment.video.VideoRatioFragment;
import com.jalralin.instashot.fragment.video.VideoSpeedFragment;
import com.jalralin.instashot.fragment.video.VideoTextFragment;
import com.jalralin.instashot.fragment.video.VideoTrimFragment;
import com.jalralin.instashot.fragment.video.VideoVolumeFragment;
import com.jalralin.instashot.widget.HorizontalClipsSeekBar;
import com.jalralin.mvp.presenter2.VideoEditView;
import com.jalralin.mvp.view.VideoView;
import com.jalralin.track.helper.TrackClipHelper;
import com.video.nin.cut.face.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The edit screen, its full-screen preview and the items on the preview, opened on a
 * project of two clips.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoEditActivityTest {
    private VideoEditActivity activity;
    /**
     * Filled by onEvent on the posting thread, EventBus's default delivery; cleared by tests that
     * count requests per tap.
     */
    private final List<FragmentRequest> requests = new ArrayList<>();

    @Subscribe
    public void onEvent(FragmentRequest request) {
        requests.add(request);
    }

    @Before
    public void setUp() throws Exception {
        // Registering before open also catches requests posted while the screen starts.
        EventBus.getDefault().register(this);
        activity = TwoClipEditor.open();
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        TwoClipEditor.close();
    }

    @Test
    public void opensOnTheProjectClipsAndPlaysThem() {
        ClipManager clips = ClipManager.getInstance(activity);
        // Two clips, the ones TwoClipEditor saved before opening.
        assertEquals(2, clips.getClipCount());
        VideoEditView player = ((VideoView) activity.findViewById(R.id.video_player)).getPlayer();
        assertSame(TwoClipEditor.clip(0), player.getCurrentClip());
        TextView total = activity.findViewById(R.id.total_clips_duration);
        // Checked with endsWith so other text before the formatted total doesn't matter.
        assertTrue(total.getText().toString().endsWith(ScreenUtils.formatTime(clips.getTotalDuration())));
        assertTrue(((RecyclerView) activity.findViewById(R.id.horizontal_clips_seekbar)).getAdapter().getItemCount() > 0);
        assertTrue(((RecyclerView) activity.findViewById(R.id.video_menu_rv)).getAdapter().getItemCount() >= 10);

        activity.findViewById(R.id.video_edit_play).performClick();
        // 200 ms of looper time lets playback start before the check.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(player.isPlaying());
        activity.findViewById(R.id.video_edit_play).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(player.isPlaying());
    }

    @Test
    public void playbackShowsItsPositionAndMovesTheCurrentClipIntoTheSecond() throws Exception {
        TextView position = activity.findViewById(R.id.current_position);
        assertEquals("00:00", position.getText().toString());
        VideoEditView player = ((VideoView) activity.findViewById(R.id.video_player)).getPlayer();
        activity.findViewById(R.id.video_edit_play).performClick();
        // After 3100 ms the position reads 00:03; the fraction of a second is dropped.
        TwoClipEditor.idle(3100);
        assertEquals("00:03", position.getText().toString());

        // Past the 4 s of the first clip the second is current and the strip follows into it.
        TwoClipEditor.idle(1500);
        // At 3100 + 1500 = 4600 ms, past the first clip's 4000 ms, the second clip is current and
        // the position reads 00:04.
        assertSame(TwoClipEditor.clip(1), player.getCurrentClip());
        assertEquals("00:04", position.getText().toString());
        long[] strip = ((HorizontalClipsSeekBar) activity.findViewById(R.id.horizontal_clips_seekbar)).getTimestamps();
        // strip[0] is 1, the second clip's index, and strip[1] about 600000, matching the 4600 −
        // 4000 = 600 ms played into it if counted in microseconds.
        assertEquals(1, strip[0]);
        assertEquals(600000, strip[1], 100000);
        TwoClipEditor.idle(3000);
        // At 4600 + 3000 = 7600 ms the position reads 00:07, the end of the 3 s + 4 s project.
        assertEquals("00:07", position.getText().toString());

        // A speed change lands on the second clip; replay shows the start again.
        VideoSpeedFragment speed = TwoClipEditor.openFromMenu(activity, 18, VideoSpeedFragment.class);
        // Twelve steps of 100 bring the speed to 2.0; the panel acts on the current clip, which
        // playback left at the second, so the first stays at 1.0.
        for (int i = 0; i < 12; i++) {
            speed.onSpeedChanged(100);
        }
        speed.getView().findViewById(R.id.btn_apply).performClick();
        TwoClipEditor.idle();
        assertEquals(2.0f, TwoClipEditor.clip(1).getSpeed(), 0.0f);
        assertEquals(1.0f, TwoClipEditor.clip(0).getSpeed(), 0.0f);
        // Replay returns the position to 00:00.
        activity.findViewById(R.id.video_edit_replay).performClick();
        TwoClipEditor.idle();
        assertEquals("00:00", position.getText().toString());
    }

    @Test
    public void eachToolMenuItemPostsItsRequestOnceAndItsPanelOpens() throws InterruptedException {
        RecyclerView menu = activity.findViewById(R.id.video_menu_rv);
        View cut = menu.findViewHolderForAdapterPosition(0).itemView;
        // Waited first so the 500 ms since any earlier panel request has passed and the first
        // click is not dropped.
        TwoClipEditor.waitBetweenPanels();
        // Two clicks with no idle between produce one request, so the second is dropped by the
        // click guard.
        cut.performClick();
        cut.performClick();
        TwoClipEditor.idle();
        assertEquals(1, requests.size());

        // Rotate (17) and flip (15) act on the clip and open nothing.
        Map<Integer, Class<?>> panels = new HashMap<>();
        // Maps menu ids to the panel each opens; any id missing here must post no request.
        panels.put(10, VideoTrimFragment.class);
        panels.put(13, VideoAddMusicFragment.class);
        panels.put(22, VideoVolumeFragment.class);
        panels.put(3, VideoFilterFragment.class);
        panels.put(6, VideoTextFragment.class);
        panels.put(19, VideoEmojiFragment.class);
        panels.put(18, VideoSpeedFragment.class);
        panels.put(9, VideoCropFragment.class);
        panels.put(16, VideoRatioFragment.class);
        panels.put(21, QAndAFragment.class);
        for (MenuItem item : ((VideoToolsMenuAdapter) menu.getAdapter()).getData()) {
            // Cleared and popped each round so the count is per item and the last panel does not
            // sit over the menu.
            requests.clear();
            activity.getSupportFragmentManager().popBackStackImmediate();
            // tapMenu waits 600 ms of wall-clock time between requests, past the screen's 500 ms
            // gap.
            TwoClipEditor.tapMenu(activity, item.getType());
            Class<?> panel = panels.get(item.getType());
            assertEquals("menu id " + item.getType(), panel == null ? 0 : 1, requests.size());
            if (panel != null) {
                assertSame(panel, requests.get(0).targetClass);
                // The opened panel is found under its class name as tag.
                assertNotNull(panel.getName(), activity.getSupportFragmentManager().findFragmentByTag(panel.getName()));
            }
        }
    }

    @Test
    public void backAsksFirstThenKeepStaysAndDiscardGoesHome() {
        AppDataManager music = AppDataManager.getInstance(activity);
        // A music clip is added so discarding has music to clear.
        music.addAudioClip(new VideoEngineClip(null));
        music.release(activity);
        // Back on an open project shows CancelVideoEditFragment instead of leaving.
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment dialog = activity.getSupportFragmentManager()
                .findFragmentByTag(CancelVideoEditFragment.class.getName());
        dialog.getView().findViewById(R.id.keep_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.isFinishing());
        // Keep starts nothing and leaves the activity running.
        assertNull(shadowOf(activity).getNextStartedActivity());

        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        dialog = activity.getSupportFragmentManager()
                .findFragmentByTag(CancelVideoEditFragment.class.getName());
        dialog.getView().findViewById(R.id.discard_btn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Discard starts MainActivity and finishes the edit screen.
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // Home starts the next project empty, with no music, in memory and in the saved clips a
        // later launch reads.
        shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // MainActivity is set up on the very intent discard started.
        Robolectric.buildActivity(MainActivity.class, home).setup();
        ClipManager clips = ClipManager.getInstance(activity);
        assertEquals(0, clips.getClipCount());
        // Both stores are read again from what was saved, and must be empty there too.
        clips.loadClips();
        music.initData();
        assertEquals(0, clips.getClipCount());
        assertEquals(0, music.getAudioClipCount());
    }

    @Test
    public void previewOpensFullScreenAnswersTapsOnThePictureAndGivesThePlayerBack() {
        // Zoom in opens the full-screen preview; its controls show at first and are hidden after 3
        // s of looper time.
        activity.findViewById(R.id.preview_zoom_in).performClick();
        TwoClipEditor.idle();
        Fragment preview = TwoClipEditor.shown(activity, VideoEditPreviewFragment.class);
        View controls = preview.getView().findViewById(R.id.video_edit_preview_ctrl_layout);
        assertEquals(View.VISIBLE, controls.getVisibility());
        TextView total = preview.getView().findViewById(R.id.video_edit_preview_total_time);
        long duration = ClipManager.getInstance(activity).getTotalDuration();
        // The total is truncated to a multiple of 1000 before formatting, e.g. 7043 / 1000 * 1000
        // = 7000.
        assertEquals(ScreenUtils.formatTime(duration / 1000 * 1000), total.getText().toString());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(View.GONE, controls.getVisibility());

        // Touches on the picture reach the preview: a tap shows or hides the controls, a double tap
        // plays and the time and bar advance, another double tap pauses.
        View window = activity.getWindow().getDecorView();
        int[] at = new int[2];
        View picture = activity.findViewById(R.id.surfaceView_layout);
        // Window coordinates of the picture's centre, since events go through the decor view as
        // real touches would.
        picture.getLocationInWindow(at);
        float x = at[0] + picture.getWidth() / 2f;
        float y = at[1] + picture.getHeight() / 2f;
        // The controls were hidden after 3 s, so this tap shows them and the next hides them.
        tap(window, x, y);
        assertEquals(View.VISIBLE, controls.getVisibility());
        tap(window, x, y);
        assertEquals(View.GONE, controls.getVisibility());
        VideoEditView player = ((VideoView) activity.findViewById(R.id.video_player)).getPlayer();
        doubleTap(window, x, y);
        assertTrue(player.isPlaying());
        TwoClipEditor.idle(2000);
        TextView time = preview.getView().findViewById(R.id.video_edit_preview_cur_time);
        assertEquals("00:02", time.getText().toString());
        SeekBar bar = preview.getView().findViewById(R.id.video_edit_preview_seek_bar);
        // After 2000 ms the bar's progress is 2000 within 100, so it counts milliseconds.
        assertEquals(2000, bar.getProgress(), 100);
        doubleTap(window, x, y);
        assertFalse(player.isPlaying());

        // The bar dragged to 5 s and let go: the time shows it.
        ((SeekBar.OnSeekBarChangeListener) preview).onStartTrackingTouch(bar);
        bar.setProgress(5000);
        ((SeekBar.OnSeekBarChangeListener) preview).onProgressChanged(bar, 5000, true);
        ((SeekBar.OnSeekBarChangeListener) preview).onStopTrackingTouch(bar);
        TwoClipEditor.idle();
        assertEquals("00:05", time.getText().toString());

        // Closed, the preview hands the player back: the edit screen's play button follows it again.
        activity.onBackPressed();
        TwoClipEditor.idle();
        ImageView play = activity.findViewById(R.id.video_edit_play);
        play.performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // The play button showing the stop icon proves it controls the player again.
        assertEquals(R.drawable.icon_video_stop, shadowOf(play.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void itemOnThePreviewIsTappedMovedDeletedLongPressedAndOpened() {
        GraphicItemManager items = GraphicItemManager.getInstance();
        StickerItem first = new StickerItem(activity);
        first.setText("first");
        // Each item lasts to 2000000, so both are on the preview at its start.
        first.trimEnd = 2000000L;
        StickerItem second = new StickerItem(activity);
        second.setText("second");
        second.trimEnd = 2000000L;
        // Items are added by posting them as events; idling lets the screen take them in.
        EventBus.getDefault().post(new GenericItemParam<>(first));
        EventBus.getDefault().post(new GenericItemParam<>(second));
        shadowOf(Looper.getMainLooper()).idle();
        View view = activity.findViewById(R.id.item_view);
        // Copied, because the item's bounds change when it is dragged and the original box is
        // needed afterwards.
        RectF box = new RectF(second.getBounds());

        // Panels opened by earlier tests in this JVM may have left text items: indexes are looked up.
        // The item added last is selected: a tap on it drops the selection, a second tap selects it
        // again and picks its row on the text track.
        tap(view, box.centerX(), box.centerY());
        assertNull(items.getSelectedItem());
        // The deselected state also clears the track row, index -1.
        assertEquals(-1, TrackClipHelper.getInstance().getSelectedIndex());
        tap(view, box.centerX(), box.centerY());
        assertSame(second, items.getSelectedItem());
        assertEquals(2, TrackClipHelper.getInstance().getCurrentPanelType());
        assertEquals(items.getTextItems().indexOf(second), TrackClipHelper.getInstance().getSelectedIndex());

        // A drag moves the selected item, uncovering the other.
        long t = SystemClock.uptimeMillis();
        touch(view, t, MotionEvent.ACTION_DOWN, box.centerX(), box.centerY());
        touch(view, t, MotionEvent.ACTION_MOVE, box.centerX(), box.centerY() + 2 * box.height());
        touch(view, t, MotionEvent.ACTION_UP, box.centerX(), box.centerY() + 2 * box.height());
        // The top moved by two box heights, within half a pixel.
        assertEquals(box.top + 2 * box.height(), second.getBounds().top, 0.5f);

        // Once the clip strip is let go, the frame and the badge are hidden, and a tap where the
        // badge was only drops the selection; the selected item's delete badge takes it off the
        // preview.
        activity.setItemViewActive(false);
        // The tap at the top-left corner is where the delete badge sits while the view is active.
        tap(view, second.getBounds().left, second.getBounds().top);
        assertTrue(items.getTextItems().contains(second));
        assertNull(items.getSelectedItem());
        activity.setItemViewActive(true);
        tap(view, second.getBounds().centerX(), second.getBounds().centerY());
        // The centre tap selects the item, so the corner tap hits its badge and removes it.
        tap(view, second.getBounds().left, second.getBounds().top);
        assertFalse(items.getTextItems().contains(second));
        assertTrue(items.getTextItems().contains(first));

        // A long press picks the item under it on its track.
        RectF other = first.getBounds();
        touch(view, SystemClock.uptimeMillis(), MotionEvent.ACTION_DOWN, other.centerX(), other.centerY());
        // 800 ms held between down and up makes the press a long press.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(800));
        touch(view, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, other.centerX(), other.centerY());
        assertSame(first, items.getSelectedItem());
        assertEquals(items.getTextItems().indexOf(first), TrackClipHelper.getInstance().getSelectedIndex());

        // A double tap opens the text panel on the item, but not while a panel is open.
        doubleTap(view, other.centerX(), other.centerY());
        FragmentRequest request = requests.get(requests.size() - 1);
        assertSame(VideoTextFragment.class, request.targetClass);
        // The request carries the item's text index under Key.Selected.Text.Index, -1 if missing.
        assertEquals(items.getTextItems().indexOf(first), request.arguments.getInt("Key.Selected.Text.Index", -1));
        // Idling lets the text panel open; with it open a second double tap must post nothing.
        TwoClipEditor.idle();
        int count = requests.size();
        doubleTap(view, other.centerX(), other.centerY());
        assertEquals(count, requests.size());
    }

    private static void touch(View view, long down, int action, float x, float y) {
        // Down time is passed in so several events form one gesture; the event time is now and
        // meta state 0.
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), action, x, y, 0));
    }

    private static void tap(View view, float x, float y) {
        long t = SystemClock.uptimeMillis();
        touch(view, t, MotionEvent.ACTION_DOWN, x, y);
        touch(view, t, MotionEvent.ACTION_UP, x, y);
        // 400 ms is longer than Android's 300 ms double-tap timeout, so the tap is confirmed as
        // single and the next tap starts afresh.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
    }

    private static void doubleTap(View view, float x, float y) {
        for (int i = 0; i < 2; i++) {
            long t = SystemClock.uptimeMillis();
            touch(view, t, MotionEvent.ACTION_DOWN, x, y);
            touch(view, t, MotionEvent.ACTION_UP, x, y);
            // 100 ms between the taps is within the double-tap timeout, so the two count as one
            // double tap.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
