package com.jalralin.instashot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.jalralin.appconfig.ScreenUtils;
import com.jalralin.instashot.common.ClipManager;
import com.jalralin.instashot.common.MediaClip;
import com.jalralin.instashot.fragment.video.VideoSpeedFragment;
import com.video.nin.cut.face.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Speed of the first clip, opened from the edit screen's Speed menu. */
@RunWith(RobolectricTestRunner.class)
public class VideoSpeedFragmentTest {

    /** The slider reports progress 0-100; each move past the threshold is one 0.1x step. */
    private static void slide(VideoSpeedFragment panel, int progress, int times) {
        for (int i = 0; i < times; i++) {
            panel.onSpeedChanged(progress);
        }
    }

    @After
    public void tearDown() {
        TwoClipEditor.close();
    }

    @Test
    public void sliderStepsBetweenHalfAndDoubleSpeedAndApplyChangesTheDuration() throws Exception {
        VideoEditActivity activity = TwoClipEditor.open();
        MediaClip first = TwoClipEditor.clip(0);
        VideoSpeedFragment panel = TwoClipEditor.openFromMenu(activity, 18, VideoSpeedFragment.class);

        // Down to the bottom end: five steps reach 0.5x and it stays there; cancel keeps 1x.
        slide(panel, 0, 8);
        panel.getView().findViewById(R.id.btn_cancel).performClick();
        TwoClipEditor.idle();
        assertEquals(1.0f, first.getSpeed(), 0.0f);
        assertNull(TwoClipEditor.shown(activity, VideoSpeedFragment.class));

        panel = TwoClipEditor.openFromMenu(activity, 18, VideoSpeedFragment.class);
        // A move of 3 or less above the middle is not a step.
        slide(panel, 53, 1);
        // Up to the top end: ten steps reach 2.0x and it stays there.
        slide(panel, 100, 12);
        panel.getView().findViewById(R.id.btn_apply).performClick();
        TwoClipEditor.idle();
        assertEquals(2.0f, first.getSpeed(), 0.0f);
        assertEquals(2000000, first.getDuration());
        assertEquals(2000000 + 3000000, ClipManager.getInstance(activity).getTotalDuration());
        TextView total = activity.findViewById(R.id.total_clips_duration);
        assertTrue(total.getText().toString().endsWith(ScreenUtils.formatTime(5000000)));
        assertNull(TwoClipEditor.shown(activity, VideoSpeedFragment.class));

        // Back is the panel's own back: it closes the panel, and only the panel, as cancel does.
        panel = TwoClipEditor.openFromMenu(activity, 18, VideoSpeedFragment.class);
        slide(panel, 0, 8);
        activity.onBackPressed();
        TwoClipEditor.idle();
        assertEquals(2.0f, first.getSpeed(), 0.0f);
        assertNull(TwoClipEditor.shown(activity, VideoSpeedFragment.class));
        assertFalse(activity.isFinishing());
    }
}
