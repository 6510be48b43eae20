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
import com.jalralin.instashot.data.ActivityHolder;
import com.jalralin.instashot.data.PreferenceUtils;

import com.jalralin.instashot.fragment.video.VideoRatioFragment;
import com.video.nin.cut.face.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Canvas background (J22), opened from the edit screen's Background menu: a colour goes to every clip, cancel and back put the clips back. */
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
