package com.jalralin.instashot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.jalralin.instashot.common.ClipManager;
import com.jalralin.instashot.common.MediaClip;
import com.jalralin.instashot.data.ActivityHolder;
import com.jalralin.instashot.data.PreferenceUtils;

import com.jalralin.instashot.fragment.video.VideoRatioFragment;
import com.video.nin.cut.face.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Canvas background, opened from the edit screen's Background menu: a colour goes to every clip, cancel and back put the clips back. */
@RunWith(RobolectricTestRunner.class)
public class VideoRatioFragmentTest {

    @After
    public void tearDown() {
        TwoClipEditor.close();
    }

    /** A finger tap on the list item at the given position. */
    private static void tapItem(RecyclerView list, int position) {
        View item = list.findViewHolderForAdapterPosition(position).itemView;
        float x = item.getLeft() + item.getWidth() / 2f;
        float y = item.getTop() + item.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        TwoClipEditor.idle();
    }

    @Test
    public void ratioFitAndBlurAreKeptOnApply() throws Exception {
        VideoEditActivity activity = TwoClipEditor.open();
        VideoRatioFragment panel = TwoClipEditor.openFromMenu(activity, 16, VideoRatioFragment.class);
        View root = panel.getView();

        // 4:5, the third ratio, is the frame of every clip.
        tapItem(root.findViewById(R.id.canvas_recyclerview), 2);
        // The fit button turns the chosen clip from fit to fill and shows the zoom icon.
        ImageView fit = activity.findViewById(R.id.fit_full_btn);
        fit.performClick();
        assertEquals(R.drawable.icon_video_zoom, shadowOf(fit.getDrawable()).getCreatedFromResId());
        // Blur goes behind every clip.
        root.findViewById(R.id.btn_blur_bg).performClick();
        TwoClipEditor.idle();
        assertTrue(root.findViewById(R.id.btn_blur_bg).isSelected());
        root.findViewById(R.id.btn_apply).performClick();
        TwoClipEditor.idle();

        assertNull(TwoClipEditor.shown(activity, VideoRatioFragment.class));
        assertEquals(0.8f, PreferenceUtils.getPreferences(activity).getFloat("VideoRatio", -1f), 0.001f);
        for (int i = 0; i < 2; i++) {
            assertEquals(0.8, TwoClipEditor.clip(i).getRatio(), 0.001);
            assertEquals(3, TwoClipEditor.clip(i).getBackgroundMode());
        }
        assertEquals(2, TwoClipEditor.clip(0).getMode());
        assertEquals(1, TwoClipEditor.clip(1).getMode());
    }

    @Test
    public void backgroundColourIsAppliedToAllClipsAndCancelOrBackPutsTheClipsBack() throws Exception {
        VideoEditActivity activity = TwoClipEditor.open();
        ClipManager clips = ClipManager.getInstance(activity);
        double ratio = clips.getRatio();
        Rect preview = new Rect(ActivityHolder.previewRect);
        VideoRatioFragment panel = TwoClipEditor.openFromMenu(activity, 16, VideoRatioFragment.class);
        assertNotNull(panel);

        panel.onColorSelected(0xFF336699);
        panel.getView().findViewById(R.id.btn_apply).performClick();
        TwoClipEditor.idle();
        for (int i = 0; i < 2; i++) {
            assertEquals(-1, TwoClipEditor.clip(i).getBackgroundMode());
            assertEquals(0xFF336699, TwoClipEditor.clip(i).getBackgroundColor());
        }
        assertNull(TwoClipEditor.shown(activity, VideoRatioFragment.class));

        // Cancel puts back the colour and the ratio the clips had when the panel opened.
        panel = TwoClipEditor.openFromMenu(activity, 16, VideoRatioFragment.class);
        tapItem(panel.getView().findViewById(R.id.canvas_recyclerview), 2);
        panel.onColorSelected(0xFFAA0000);
        panel.getView().findViewById(R.id.btn_cancel).performClick();
        TwoClipEditor.idle();
        assertUnchanged(activity, ratio, preview);

        // The next panel acts on the project's clips: fill and blur change them. Back cancels them
        // as the cancel button does.
        panel = TwoClipEditor.openFromMenu(activity, 16, VideoRatioFragment.class);
        tapItem(panel.getView().findViewById(R.id.canvas_recyclerview), 2);
        activity.findViewById(R.id.fit_full_btn).performClick();
        panel.getView().findViewById(R.id.btn_blur_bg).performClick();
        assertEquals(2, TwoClipEditor.clip(0).getMode());
        for (int i = 0; i < 2; i++) {
            assertEquals(3, TwoClipEditor.clip(i).getBackgroundMode());
        }
        activity.onBackPressed();
        TwoClipEditor.idle();
        assertUnchanged(activity, ratio, preview);
        assertEquals(1, TwoClipEditor.clip(0).getMode());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void dragMovesAndPinchSizesTheClipWhileThePanelIsOpen() throws Exception {
        VideoEditActivity activity = TwoClipEditor.open();
        View window = activity.getWindow().getDecorView();
        View picture = activity.findViewById(R.id.surfaceView_layout);
        int[] at = new int[2];
        picture.getLocationInWindow(at);
        float x = at[0] + picture.getWidth() / 2f;
        float y = at[1] + picture.getHeight() / 2f;
        MediaClip clip = TwoClipEditor.clip(0);

        // Six moves of (10, 5) move the clip by (60, 30); cancel puts it back.
        VideoRatioFragment panel = TwoClipEditor.openFromMenu(activity, 16, VideoRatioFragment.class);
        Rect frame = ActivityHolder.previewRect;
        drag(window, x, y, 60, 30);
        touch(window, MotionEvent.ACTION_UP, x + 60, y + 30);
        pinch(window, x, y);
        assertEquals(60f / frame.width(), clip.getAnchorPoint().x, 0.001f);
        assertEquals(30f / frame.height(), clip.getAnchorPoint().y, 0.001f);
        assertEquals(40, clip.getBorderSize());
        panel.getView().findViewById(R.id.btn_cancel).performClick();
        TwoClipEditor.idle();
        assertEquals(0, clip.getBorderSize());
        assertEquals(0f, clip.getAnchorPoint().y, 0.001f);

        // A drag that ends (4, 3) px from the centre leaves the clip on it with both align lines
        // until the finger lifts; a pinch of 1.5 takes the level from 50 to 90. Apply keeps both.
        panel = TwoClipEditor.openFromMenu(activity, 16, VideoRatioFragment.class);
        drag(window, x, y, 60, 30);
        touch(window, MotionEvent.ACTION_MOVE, x + 4, y + 3);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_alignline_v).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.img_alignline_h).getVisibility());
        touch(window, MotionEvent.ACTION_UP, x + 4, y + 3);
        assertEquals(View.GONE, activity.findViewById(R.id.img_alignline_v).getVisibility());
        pinch(window, x, y);
        panel.getView().findViewById(R.id.btn_apply).performClick();
        TwoClipEditor.idle();
        assertEquals(0f, clip.getAnchorPoint().x, 0.001f);
        assertEquals(0f, clip.getAnchorPoint().y, 0.001f);
        assertEquals(40, clip.getBorderSize());

        // With no panel open the same touches change nothing.
        drag(window, x, y, 60, 30);
        touch(window, MotionEvent.ACTION_UP, x + 60, y + 30);
        pinch(window, x, y);
        assertEquals(0f, clip.getAnchorPoint().y, 0.001f);
        assertEquals(40, clip.getBorderSize());
    }

    /** One finger from (x, y) goes (dx, dy) in six equal moves. */
    private static void drag(View view, float x, float y, float dx, float dy) {
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        for (int i = 1; i <= 6; i++) {
            touch(view, MotionEvent.ACTION_MOVE, x + dx * i / 6, y + dy * i / 6);
        }
    }

    /** Two fingers 100 px apart around (x, y) spread to 150 px. */
    private static void pinch(View view, float x, float y) {
        int second = 1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT;
        touch(view, MotionEvent.ACTION_DOWN, x - 50, y);
        touch(view, MotionEvent.ACTION_POINTER_DOWN | second, x - 50, y, x + 50, y);
        touch(view, MotionEvent.ACTION_MOVE, x - 75, y, x + 75, y);
        touch(view, MotionEvent.ACTION_POINTER_UP | second, x - 75, y, x + 75, y);
        touch(view, MotionEvent.ACTION_UP, x - 75, y);
    }

    /** A touch of as many fingers as x, y pairs given. */
    private static void touch(View view, int action, float... xy) {
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] ids = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] points = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            ids[i] = new MotionEvent.PointerProperties();
            ids[i].id = i;
            points[i] = new MotionEvent.PointerCoords();
            points[i].x = xy[2 * i];
            points[i].y = xy[2 * i + 1];
        }
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, count, ids, points, 0, 0, 1, 1, 0, 0, 0, 0));
    }

    /** The panel is closed; the clips, the output ratio and the preview are as the colour test applied them. */
    private static void assertUnchanged(VideoEditActivity activity, double ratio, Rect preview) {
        for (int i = 0; i < 2; i++) {
            assertEquals(-1, TwoClipEditor.clip(i).getBackgroundMode());
            assertEquals(0xFF336699, TwoClipEditor.clip(i).getBackgroundColor());
            assertEquals(ratio, TwoClipEditor.clip(i).getRatio(), 0.001);
        }
        assertEquals(ratio, ClipManager.getInstance(activity).getRatio(), 0.001);
        assertEquals(preview, ActivityHolder.previewRect);
        assertNull(TwoClipEditor.shown(activity, VideoRatioFragment.class));
    }
}
