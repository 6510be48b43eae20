package com.jalralin.instashot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.jalralin.instashot.fragment.video.VideoRatioFragment;
import com.video.nin.cut.face.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Canvas background (J22), opened from the edit screen's Background menu: a colour goes to every clip, cancel puts it back. */
@RunWith(RobolectricTestRunner.class)
public class VideoRatioFragmentTest {

    @Test
    public void backgroundColourIsAppliedToAllClips() throws Exception {
        VideoEditActivity activity = TwoClipEditor.open();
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

        // Cancel puts back the colour the clips had when the panel opened.
        panel = TwoClipEditor.openFromMenu(activity, 16, VideoRatioFragment.class);
        panel.onColorSelected(0xFFAA0000);
        panel.getView().findViewById(R.id.btn_cancel).performClick();
        TwoClipEditor.idle();
        for (int i = 0; i < 2; i++) {
            assertEquals(0xFF336699, TwoClipEditor.clip(i).getBackgroundColor());
        }
        assertNull(TwoClipEditor.shown(activity, VideoRatioFragment.class));
    }
}
