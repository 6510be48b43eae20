/*
 * Runs the music store client against a local HTTP server from the StoreTesting rule, which resets
 * the store's singletons around the test. After refresh the test waits until two music entries are
 * listed, takes the second as an album and downloads two of its tracks, recording each listener
 * callback as a string in Events. It checks that nothing is requested until the download server
 * preference is set, that a 150 KB file is kept and reported up to 100, and that a 50 KB file
 * fails, leaving neither its local file nor its download file.
 */
package com.jalralin.instashot.albumpack;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.jalralin.instashot.data.PreferenceUtils;
import com.jalralin.instashot.store.album.AlbumListItem;
import com.jalralin.instashot.store.element.AlbumItem;
import com.jalralin.instashot.store.element.AudioItem;
import com.jalralin.shotgallery.GalleryTestFiles;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class OnlineStoreClientTest {
    @Rule
    public final StoreTesting storeTesting = new StoreTesting();

    /** A track of the bundled online album comes from the download server set in the settings; a file under 100 KB is refused. */
    @Test
    public void downloadKeepsTheTrackAndRefusesAFileUnder100KB() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Map<String, byte[]> files = new HashMap<>();
        files.put("/music/Sunny_day.mp3", new byte[150 * 1024]);
        // The content is never checked, only the size: 150 KB is above the 100 KB limit and 50 KB
        // is below it.
        files.put("/music/Night_drive.mp3", new byte[50 * 1024]);
        // The server's address goes into the settings only later, so the first download has no
        // server to use.
        String server = storeTesting.serve(files);
        OnlineStoreClient store = OnlineStoreClient.getInstance();
        store.refresh();
        // refresh is waited on by polling until both music entries are listed.
        GalleryTestFiles.waitFor(() -> store.getMusicItems().size() == 2);
        AlbumItem album = store.getMusicItems().get(1).asAlbum();
        AudioItem big = album.audios.get(0);
        AudioItem small = album.audios.get(1);
        Events events = new Events();
        store.addUpdateListener(events);

        // With no download server set, nothing is fetched.
        store.downloadItem(big);
        // A skipped download leaves no event to wait for, so settle runs the main looper for half
        // a second instead.
        StoreTesting.settle();
        assertTrue(events.list.isEmpty());
        // An empty requests list means no path was asked of the server.
        assertTrue(storeTesting.requests.isEmpty());

        PreferenceUtils.getPreferences(context).edit().putString("musicDownloadUrl", server).apply();
        store.downloadItem(big);
        GalleryTestFiles.waitFor(() -> events.list.contains("finished Sunny day"));
        assertEquals("started Sunny day", events.list.get(0));
        assertTrue(events.list.contains("progress Sunny day 100"));
        assertEquals(150 * 1024, new File(big.getLocalPath()).length());
        assertFalse(big.needsDownload());
        // The finished track reports a status of -1.
        assertEquals(-1, store.getStatus(big));

        store.downloadItem(small);
        GalleryTestFiles.waitFor(() -> events.list.contains("failed Night drive"));
        assertFalse(new File(small.getLocalPath()).exists());
        // Both the final file and the download file are gone after the refusal.
        assertFalse(new File(small.getDownloadPath()).exists());
        assertTrue(small.needsDownload());
        assertEquals("Download failed", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Records each callback as its kind and the track's name, plus the progress for progress
     * calls, in arrival order; the item is cast to AudioItem to read the name. The waits above
     * poll this list.
     */
    private static final class Events implements PackListener {
        final List<String> list = new ArrayList<>();

        @Override
        public void onDownloadStarted(AlbumListItem item) {
            list.add("started " + ((AudioItem) item).name);
        }

        @Override
        public void onDownloadProgress(AlbumListItem item, int progress) {
            list.add("progress " + ((AudioItem) item).name + " " + progress);
        }

        @Override
        public void onDownloadFinished(AlbumListItem item) {
            list.add("finished " + ((AudioItem) item).name);
        }

        @Override
        public void onDownloadFailed(AlbumListItem item) {
            list.add("failed " + ((AudioItem) item).name);
        }
    }
}
