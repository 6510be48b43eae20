package com.jalralin.instashot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.jalralin.instashot.entity.CropProperty;
import com.jalralin.instashot.fragment.video.VideoCropFragment;
import com.video.nin.cut.face.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Crop, opened from the edit screen's Crop menu: the chosen ratio is kept on the clip, cancel and back keep it as it was. */
@RunWith(RobolectricTestRunner.class)
public class VideoCropFragmentTest {

    @Test
    public void chosenRatioIsKeptOnTheClip() throws Exception {
        VideoEditActivity activity = TwoClipEditor.open();
        VideoCropFragment panel = TwoClipEditor.openFromMenu(activity, 9, VideoCropFragment.class);
        assertNotNull(panel);

        // 1:1 on a non-square preview leaves a centred square window.
        panel.setCropSize(1, 1);
        CropProperty shown = panel.getCropInfo();
        assertEquals(1.0f, shown.ratio, 0.0f);
        assertTrue(shown.isCropped());

        panel.getView().findViewById(R.id.btn_apply).performClick();
        TwoClipEditor.idle();
        CropProperty kept = TwoClipEditor.clip(0).getCropProperty();
        assertEquals(1.0f, kept.ratio, 0.0f);
        assertTrue(kept.isCropped());
        assertNull(TwoClipEditor.shown(activity, VideoCropFragment.class));

        // Cancel leaves the kept crop as it was.
        panel = TwoClipEditor.openFromMenu(activity, 9, VideoCropFragment.class);
        panel.setCropSize(16, 9);
        panel.getView().findViewById(R.id.btn_cancel).performClick();
        TwoClipEditor.idle();
        assertEquals(1.0f, TwoClipEditor.clip(0).getCropProperty().ratio, 0.0f);
        assertNull(TwoClipEditor.shown(activity, VideoCropFragment.class));

        // So does back.
        panel = TwoClipEditor.openFromMenu(activity, 9, VideoCropFragment.class);
        panel.setCropSize(16, 9);
        activity.onBackPressed();
        TwoClipEditor.idle();
        assertEquals(1.0f, TwoClipEditor.clip(0).getCropProperty().ratio, 0.0f);
        assertTrue(TwoClipEditor.clip(0).getCropProperty().isCropped());
        assertNull(TwoClipEditor.shown(activity, VideoCropFragment.class));
    }
}
