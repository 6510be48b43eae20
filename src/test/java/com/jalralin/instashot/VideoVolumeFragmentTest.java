/*
 * Drives the volume panel on a two-clip editor by calling its onProgressChanged directly, where a
 * progress of 40 becomes a volume of 0.4. Apply sets the volume on the first clip only, while the
 * popup reached through the panel's second button sets it on both. Back keeps the value and shows
 * it on the first clip's mark in the strip.
 */
package com.jalralin.instashot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import com.jalralin.instashot.common.MediaClip;
import com.jalralin.instashot.fragment.video.VideoVolumeFragment;
import com.video.nin.cut.face.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Clip volume, opened from the edit screen's Volume menu, for one clip and for all. */
@RunWith(RobolectricTestRunner.class)
public class VideoVolumeFragmentTest {

    @After
    public void tearDown() {
        TwoClipEditor.close();
    }

    @Test
    public void volumeIsSetForTheClipThenForAllClips() throws Exception {
        VideoEditActivity activity = TwoClipEditor.open();
        MediaClip first = TwoClipEditor.clip(0);
        MediaClip second = TwoClipEditor.clip(1);

        VideoVolumeFragment panel = TwoClipEditor.openFromMenu(activity, 22, VideoVolumeFragment.class);
        // A bare SeekBar serves as the event source, since the test calls the panel's listener
        // itself with fromUser set to true.
        SeekBar seekBar = new SeekBar(activity);
        panel.onProgressChanged(seekBar, 40, true);
        panel.getView().findViewById(R.id.btn_apply).performClick();
        TwoClipEditor.idle();
        assertEquals(0.4f, first.getVolume(), 0.0f);
        // Only the first clip takes 0.4, and the second keeps 1.0.
        assertEquals(1.0f, second.getVolume(), 0.0f);
        assertNull(TwoClipEditor.shown(activity, VideoVolumeFragment.class));

        // With two clips the panel offers its apply-to-all popup; a tap on it applies to both.
        panel = TwoClipEditor.openFromMenu(activity, 22, VideoVolumeFragment.class);
        panel.onProgressChanged(seekBar, 0, true);
        View applyAll = panel.getView().findViewById(R.id.btn_cancel);
        // This view, found by the id btn_cancel, is visible here with two clips and opens the
        // apply-to-all popup.
        assertEquals(View.VISIBLE, applyAll.getVisibility());
        applyAll.performClick();
        // Robolectric keeps the last popup window shown, and a click on its content view is the
        // tap that applies to all.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        popup.getContentView().performClick();
        TwoClipEditor.idle();
        assertEquals(0.0f, first.getVolume(), 0.0f);
        assertEquals(0.0f, second.getVolume(), 0.0f);
        assertNull(TwoClipEditor.shown(activity, VideoVolumeFragment.class));

        // Back keeps the volume, and the first clip's mark on the strip shows it.
        panel = TwoClipEditor.openFromMenu(activity, 22, VideoVolumeFragment.class);
        panel.onProgressChanged(seekBar, 70, true);
        // No apply is pressed; back alone keeps the 70.
        activity.onBackPressed();
        TwoClipEditor.idle();
        assertNull(TwoClipEditor.shown(activity, VideoVolumeFragment.class));
        assertEquals(0.7f, first.getVolume(), 0.0f);
        View strip = activity.findViewById(R.id.horizontal_clips_seekbar);
        // 0.7 shows as 70% on the volume mark, the first volume_view found in the strip.
        assertEquals("70%", ((TextView) strip.findViewById(R.id.volume_view)).getText().toString());
    }
}
