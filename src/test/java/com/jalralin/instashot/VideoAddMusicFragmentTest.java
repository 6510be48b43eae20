/*
 * Drives the edit screen's music sheet: each test opens the editor through MusicEditor, opens the
 * sheet, polls until the album wall rows exist, then taps through album pages and checks the app's
 * audio clip list, the fragment managers or the served requests. The StoreTesting rule serves
 * given byte maps from a local server and returns its base address, which a test writes into
 * preferences before the editor opens so the app fetches from there. Work finishing after a click
 * returns is polled with GalleryTestFiles.waitFor, while work posted to the main thread is run by
 * idling the main looper after each tap.
 */
package com.jalralin.instashot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalralin.appconfig.ScreenUtils;
import com.jalralin.instashot.albumpack.OnlineStoreClient;
import com.jalralin.instashot.albumpack.StoreTesting;
import com.jalralin.instashot.common.AppDataManager;
import com.jalralin.instashot.common.VideoEngineClip;
import com.jalralin.instashot.data.PreferenceUtils;
import com.jalralin.instashot.fragment.video.AlbumDetailsFragment;
import com.jalralin.instashot.fragment.video.AlbumFavoriteFragment;
import com.jalralin.instashot.fragment.video.VideoAddMusicFragment;
import com.jalralin.shotgallery.GalleryTestFiles;
import com.video.nin.cut.face.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class VideoAddMusicFragmentTest {

    @Rule
    public final StoreTesting storeTesting = new StoreTesting();

    /** From the editor's music menu, a bundled track of the featured album is used as an audio clip. */
    @Test
    public void bundledTrackFromTheMusicSheetBecomesAnAudioClip() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Marked mounted before the music folder path is built, as in the online track test, which
        // also places a track there.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        String track = new File(ScreenUtils.getMusicFolder(context), "Good time 01.mp3").getAbsolutePath();
        // Prepared with the same duration, 1000000, that the clip made from the track must carry
        // below.
        MusicEditor.readableAudio(track, 1000000L);
        VideoEditActivity activity = MusicEditor.open(context, "music.mp4");

        Fragment sheet = MusicEditor.openMusicSheet(activity);
        assertNotNull(sheet);
        // The wall fills after the sheet opens, so the test polls until row 1, the first album,
        // exists before tapping it.
        GalleryTestFiles.waitFor(() -> MusicEditor.wallRow(activity, 1) != null);
        RecyclerView tracks = openAlbum(activity, sheet, 1);
        // Opening a track is a click on its row; idling runs the handlers so the details view
        // shows its controls.
        tracks.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View details = sheet.getChildFragmentManager().findFragmentByTag(AlbumDetailsFragment.class.getName()).getView();
        // The playback_state control uses the track; it is visible at once because this track
        // needs no download, unlike the online test where it starts GONE.
        TextView use = MusicEditor.findText(details, R.id.playback_state);
        assertEquals(View.VISIBLE, use.getVisibility());
        use.performClick();

        AppDataManager clips = AppDataManager.getInstance(context);
        // The clip count changes after the click returns, so it is polled for rather than read at
        // once.
        GalleryTestFiles.waitFor(() -> clips.getAudioClipCount() == 1);
        VideoEngineClip clip = clips.getAudioClip(0);
        assertEquals(track, clip.path);
        assertEquals(1000000L, clip.duration);
        shadowOf(Looper.getMainLooper()).idle();
        // Using the track also removes the sheet, found in the activity's manager under its
        // class-name tag.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(VideoAddMusicFragment.class.getName()));
    }

    /** Back on the music sheet closes it; the editor stays. */
    @Test
    public void backClosesTheMusicSheet() throws Exception {
        VideoEditActivity activity = MusicEditor.open(RuntimeEnvironment.getApplication(), "back.mp4");
        assertNotNull(MusicEditor.openMusicSheet(activity));
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(VideoAddMusicFragment.class.getName()));
        // The activity is not finishing, so the back press was taken by the sheet alone.
        assertFalse(activity.isFinishing());
    }

    /** Back on an album page or the favourites page closes only that page; the next back closes the sheet. */
    @Test
    public void backClosesTheAlbumPagesThenTheSheet() throws Exception {
        VideoEditActivity activity = MusicEditor.open(RuntimeEnvironment.getApplication(), "album-back.mp4");
        Fragment sheet = MusicEditor.openMusicSheet(activity);
        GalleryTestFiles.waitFor(() -> MusicEditor.wallRow(activity, 1) != null);
        openAlbum(activity, sheet, 1);
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        // The album page is a child fragment of the sheet, so it is looked up in the sheet's child
        // manager, not the activity's.
        assertNull(sheet.getChildFragmentManager().findFragmentByTag(AlbumDetailsFragment.class.getName()));
        GalleryTestFiles.waitFor(() -> MusicEditor.wallRow(activity, 0) != null);
        ((ViewGroup) MusicEditor.wallRow(activity, 0)).getChildAt(0).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(sheet.getChildFragmentManager().findFragmentByTag(AlbumFavoriteFragment.class.getName()));
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(sheet.getChildFragmentManager().findFragmentByTag(AlbumFavoriteFragment.class.getName()));
        // With favourites closed the sheet is still added; only the third back removes it.
        assertTrue(sheet.isAdded());
        activity.onBackPressed();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(sheet.isAdded());
    }

    /** The featured tab shows the albums of the store config from the config server; an album lists its tracks. */
    @Test
    public void featuredTabShowsTheStoreConfigsAlbumsAndTheirTracks() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // One path is served, a config of version 3 with empty categories; the preference set next
        // points the app's config fetch at it.
        String server = storeTesting.serve(Collections.singletonMap("/store_config_android.json",
                "{\"version\":3,\"category\":{\"new\":[],\"music\":[]}}".getBytes("UTF-8")));
        PreferenceUtils.getPreferences(context).edit()
                .putString("storeConfigUrl", server + "/store_config_android.json").apply();
        VideoEditActivity activity = MusicEditor.open(context, "store.mp4");

        Fragment sheet = MusicEditor.openMusicSheet(activity);
        // Waiting on both the stored local version reaching 3 and row 1 existing shows the fetched
        // config was read, not only that the wall loaded.
        GalleryTestFiles.waitFor(() -> PreferenceUtils.getLocalStoreVersion(context) == 3
                && MusicEditor.wallRow(activity, 1) != null);
        // The fetched config is also kept as a file in the store config directory.
        assertTrue(new File(ScreenUtils.getStoreConfigDir(context), "store_config_android.json").isFile());
        TextView title = MusicEditor.wallRow(activity, 1).findViewById(R.id.audio_title);
        assertEquals("Video Cut", title.getText().toString());
        assertEquals(15, openAlbum(activity, sheet, 1).getAdapter().getItemCount());

        // A config of the newest version fetched less than a day ago is not fetched again.
        OnlineStoreClient.getInstance().refresh();
        StoreTesting.settle();
        // After settle the list still holds only the first fetch, so refresh made no second
        // request.
        assertEquals(Collections.singletonList("/store_config_android.json"), storeTesting.requests);
    }

    /** A track of the bundled online album is downloaded on the album screen, then used as an audio clip. */
    @Test
    public void onlineTrackDownloadedOnTheAlbumScreenBecomesAnAudioClip() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Serves 150 * 1024 = 153600 bytes under /music; the musicDownloadUrl preference set next
        // makes this server the download base.
        String server = storeTesting.serve(Collections.singletonMap("/music/Sunny_day.mp3", new byte[150 * 1024]));
        PreferenceUtils.getPreferences(context).edit().putString("musicDownloadUrl", server).apply();
        String track = new File(ScreenUtils.getMusicFolder(context), "Sunny day.mp3").getAbsolutePath();
        // Prepared at the same path the used clip's path must equal below.
        MusicEditor.readableAudio(track, 1000000L);
        VideoEditActivity activity = MusicEditor.open(context, "online.mp4");

        Fragment sheet = MusicEditor.openMusicSheet(activity);
        // Row 2 is the online album, opened below at position 2.
        GalleryTestFiles.waitFor(() -> MusicEditor.wallRow(activity, 2) != null);
        openAlbum(activity, sheet, 2).findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View details = sheet.getChildFragmentManager().findFragmentByTag(AlbumDetailsFragment.class.getName()).getView();
        TextView use = MusicEditor.findText(details, R.id.playback_state);
        // GONE before the download: the track can't be used until it is fetched.
        assertEquals(View.GONE, use.getVisibility());
        MusicEditor.findText(details, R.id.download_btn).performClick();
        // The download completes after the click returns; the control turning VISIBLE marks its
        // end.
        GalleryTestFiles.waitFor(() -> use.getVisibility() == View.VISIBLE);
        use.performClick();

        AppDataManager clips = AppDataManager.getInstance(context);
        GalleryTestFiles.waitFor(() -> clips.getAudioClipCount() == 1);
        assertEquals(track, clips.getAudioClip(0).path);
    }

    /** Taps the album at position on the wall (1: the first) and returns the list of its tracks. */
    private static RecyclerView openAlbum(VideoEditActivity activity, Fragment sheet, int position) {
        MusicEditor.wallRow(activity, position).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Fragment details = sheet.getChildFragmentManager().findFragmentByTag(AlbumDetailsFragment.class.getName());
        RecyclerView tracks = details.getView().findViewById(R.id.album_recyclerView);
        // Laid out before returning, since callers fetch row holders from it right away.
        MusicEditor.layout(tracks);
        return tracks;
    }
}
