/*
 * Opens the video editor through the MusicEditor helpers, with StoreTesting as a rule, and
 * switches the music sheet to its local tab. It clicks the first row and plays both outcomes of
 * the system audio picker back into the activity. AppDataManager's audio clip count is the shared
 * state checked: zero after a cancel, then one clip holding the picked file's path and duration.
 */
package com.jalralin.instashot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.jalralin.instashot.albumpack.StoreTesting;
import com.jalralin.instashot.common.AppDataManager;
import com.jalralin.instashot.fragment.video.LocalAudioFragment;
import com.jalralin.shotgallery.GalleryTestFiles;
import com.video.nin.cut.face.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class LocalAudioFragmentTest {

    @Rule
    public final StoreTesting storeTesting = new StoreTesting();

    /** The local tab's "open from" row asks the system picker for audio; the picked file becomes an audio clip. */
    @Test
    public void audioFromTheSystemPickerBecomesAnAudioClip() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The song is written with duration 2000000, which the added clip must report unchanged.
        File song = MusicEditor.song(new File(context.getFilesDir(), "picked.mp3"), 2000000L);
        VideoEditActivity activity = MusicEditor.open(context, "picker.mp4");
        AppDataManager clips = AppDataManager.getInstance(context);

        Fragment sheet = MusicEditor.openMusicSheet(activity);
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        LocalAudioFragment local = null;
        // The loop keeps the last LocalAudioFragment among the child fragments and passes over the
        // other pages.
        for (Fragment page : sheet.getChildFragmentManager().getFragments()) {
            local = page instanceof LocalAudioFragment ? (LocalAudioFragment) page : local;
        }
        RecyclerView list = local.getView().findViewById(R.id.recyclerView);
        // The list fills asynchronously, so the click waits until at least one row exists; row 0
        // is the row that starts the picker.
        GalleryTestFiles.waitFor(() -> list.getAdapter().getItemCount() > 0);
        local.onItemClick(null, null, 0);

        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
        assertEquals("audio/*", pick.intent.getType());
        // The picker is started for result with request code 4096, and receiveResult below answers
        // that same intent.
        assertEquals(4096, pick.requestCode);
        // Backing out of the picker adds nothing and shows no message.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(ShadowToast.getTextOfLatestToast());
        assertEquals(0, clips.getAudioClipCount());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(song)));
        // The clip is added asynchronously, so the test waits for the count to reach one before
        // reading it.
        GalleryTestFiles.waitFor(() -> clips.getAudioClipCount() == 1);
        assertEquals(song.getPath(), clips.getAudioClip(0).path);
        assertEquals(2000000L, clips.getAudioClip(0).duration);
    }
}
