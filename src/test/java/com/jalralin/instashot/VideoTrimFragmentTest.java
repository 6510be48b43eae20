/*
 * Drives the cut panel of a two-clip editor whose first clip runs from 0 to 4,000,000 µs and whose
 * second clip adds 3,000,000 to the total. setUp opens the panel from the menu. The helpers find
 * the shown child page of the panel's pager, move the time bar's handles as a drag would, and tap
 * the panel's apply or cancel buttons, idling after each step so posted work finishes. The tests
 * cover cut and cancel on the first clip, the timeline that back leaves in the player, and split
 * with its one-second minimum.
 */
package com.jalralin.instashot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.jalralin.instashot.common.ClipManager;
import com.jalralin.instashot.common.MediaClip;
import com.jalralin.instashot.fragment.video.BaseVideoTimeSeekBarPanel;
import com.jalralin.instashot.fragment.video.TrimSeekBarPanel;
import com.jalralin.instashot.fragment.video.VideoSplitFragment;
import com.jalralin.instashot.fragment.video.VideoTrimFragment;
import com.jalralin.instashot.widget.VideoTimeSeekBar;
import com.jalralin.mvp.presenter2.VideoEditView;
import com.jalralin.mvp.view.VideoView;
import com.video.nin.cut.face.R;

import org.junit.Before;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Cut and split of the first clip, opened from the edit screen's Cut menu. */
@RunWith(RobolectricTestRunner.class)
public class VideoTrimFragmentTest {
    private VideoEditActivity activity;
    /**
     * The tests reassign this whenever they reopen the panel, so tap and page always act on the
     * panel that is currently shown.
     */
    private VideoTrimFragment trim;

    @Before
    public void setUp() throws Exception {
        activity = TwoClipEditor.open();
        trim = TwoClipEditor.openFromMenu(activity, 10, VideoTrimFragment.class);
        assertNotNull(trim);
    }

    /**
     * Returns the first child fragment of trim that is an instance of cls, or fails with an
     * AssertionError naming the class.
     */
    private <T extends BaseVideoTimeSeekBarPanel> T page(Class<T> cls) {
        for (Fragment fragment : trim.getChildFragmentManager().getFragments()) {
            if (cls.isInstance(fragment)) {
                return cls.cast(fragment);
            }
        }
        throw new AssertionError(cls.getSimpleName() + " not shown");
    }

    /** Moves the bar's start handle to ratio, as a drag does, and lets the player's seek end. */
    private static void dragStart(BaseVideoTimeSeekBarPanel panel, float ratio) {
        ((VideoTimeSeekBar) panel.getView().findViewById(R.id.time_seek_bar)).setStartRatio(ratio);
        // The bar's view is set first, then the panel's callback is called directly, as the bar's
        // listener would do during a drag.
        panel.onStartRatioChanged(ratio);
        TwoClipEditor.idle();
    }

    private void tap(int buttonId) {
        trim.getView().findViewById(buttonId).performClick();
        TwoClipEditor.idle();
    }

    /**
     * Moves both handles on the trim page: the start through dragStart, the end on the bar, then
     * onDragFinished closes the drag. For example, 0.25 and 0.75 on the 4,000,000 clip select
     * 1,000,000 to 3,000,000.
     */
    private void dragHandles(float start, float end) {
        TrimSeekBarPanel panel = page(TrimSeekBarPanel.class);
        dragStart(panel, start);
        ((VideoTimeSeekBar) panel.getView().findViewById(R.id.time_seek_bar)).setEndRatio(end);
        panel.onDragFinished();
        TwoClipEditor.idle();
    }

    @After
    public void tearDown() {
        TwoClipEditor.close();
    }

    @Test
    public void cutKeepsTheRangeBetweenTheHandlesAndCancelKeepsTheClip() throws Exception {
        MediaClip first = TwoClipEditor.clip(0);
        dragHandles(0.25f, 0.75f);
        // Cancel after moving the handles leaves the clip at its full 0 to 4,000,000.
        tap(R.id.btn_cancel_trim);
        assertEquals(0, first.getStartTime());
        assertEquals(4000000, first.getEndTime());
        assertNull(TwoClipEditor.shown(activity, VideoTrimFragment.class));

        trim = TwoClipEditor.openFromMenu(activity, 10, VideoTrimFragment.class);
        dragHandles(0.25f, 0.75f);
        tap(R.id.btn_apply_trim);
        assertEquals(1000000, first.getStartTime());
        assertEquals(3000000, first.getEndTime());
        // 0.25 and 0.75 of 4,000,000 give 1,000,000 and 3,000,000, so the total is the 2,000,000
        // kept from the first clip plus the 3,000,000 of the second.
        assertEquals(2000000 + 3000000, ClipManager.getInstance(RuntimeEnvironment.getApplication()).getTotalDuration());
        assertNull(TwoClipEditor.shown(activity, VideoTrimFragment.class));
    }

    @Test
    public void backOnACutClipGivesThePlayerTheCutBackAsCancelDoes() throws Exception {
        dragHandles(0.25f, 0.75f);
        tap(R.id.btn_apply_trim);
        // Opened again, the panel plays the whole file; back leaves the player on the cut.
        trim = TwoClipEditor.openFromMenu(activity, 10, VideoTrimFragment.class);
        activity.onBackPressed();
        TwoClipEditor.idle();
        assertNull(TwoClipEditor.shown(activity, VideoTrimFragment.class));
        VideoEditView player = ((VideoView) activity.findViewById(R.id.video_player)).getPlayer();
        // Seeking to 60,000,000, past any end, stops at the timeline's end. A result of 5,000,000
        // shows the player holds the 2,000,000 cut of the first clip rather than its whole
        // 4,000,000 file.
        player.seekTo(60000000L, true, true);
        assertEquals(2000000 + 3000000, player.getCurrentPosition());
    }

    /**
     * Switches the panel's pager to its second page and idles so that page exists, then returns it
     * as the split page.
     */
    private VideoSplitFragment splitPage() {
        ((ViewPager) trim.getView().findViewById(R.id.view_pager_time_seek_bar)).setCurrentItem(1);
        TwoClipEditor.idle();
        return page(VideoSplitFragment.class);
    }

    @Test
    public void splitRefusesASideOfASecondOrLessCancelKeepsTheClipApplyMakesTwo() throws Exception {
        VideoSplitFragment panel = splitPage();
        MediaClip first = TwoClipEditor.clip(0);

        // 0.25 of 4 s leaves exactly 1 s on the left: refused, with the 1 s hint.
        dragStart(panel, 0.25f);
        tap(R.id.btn_apply_trim);
        assertEquals(2, ClipManager.getInstance(activity).getClipCount());
        assertEquals(activity.getString(R.string.video_duration_is_least_than_1s), ShadowToast.getTextOfLatestToast());
        // The clip count stays at 2 and assertSame shows that this same panel is still shown after
        // the refused apply.
        assertSame(trim, TwoClipEditor.shown(activity, VideoTrimFragment.class));

        // A split at 0.5 would leave 2 s on each side, but cancel discards it.
        dragStart(panel, 0.5f);
        tap(R.id.btn_cancel_trim);
        assertEquals(2, ClipManager.getInstance(activity).getClipCount());
        assertEquals(4000000, first.getEndTime());
        assertNull(TwoClipEditor.shown(activity, VideoTrimFragment.class));

        trim = TwoClipEditor.openFromMenu(activity, 10, VideoTrimFragment.class);
        panel = splitPage();
        dragStart(panel, 0.5f);
        tap(R.id.btn_apply_trim);
        // 0.5 of 4,000,000 splits at 2,000,000. The first clip keeps 0 to 2,000,000, and a new
        // clip at index 1 covers 2,000,000 to 4,000,000, making three clips.
        assertEquals(3, ClipManager.getInstance(activity).getClipCount());
        assertSame(first, TwoClipEditor.clip(0));
        assertEquals(0, first.getStartTime());
        assertEquals(2000000, first.getEndTime());
        assertEquals(2000000, TwoClipEditor.clip(1).getStartTime());
        assertEquals(4000000, TwoClipEditor.clip(1).getEndTime());
        // The new clip reads from the same file as the first.
        assertEquals(first.getPath(), TwoClipEditor.clip(1).getPath());
        assertNull(TwoClipEditor.shown(activity, VideoTrimFragment.class));
    }
}
