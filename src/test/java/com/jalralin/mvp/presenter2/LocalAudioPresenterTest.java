/*
 * Checks the local-audio tab against a media store provided by the test. A real file is written,
 * and a provider registered under the media store's authority returns one row for it. Once
 * resumed, the presenter lists that row after a leading row of another item type. The test then
 * selects the item, toggles its favourite and selects it again, following each step through the
 * recording view.
 */
package com.jalralin.mvp.presenter2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.jalralin.instashot.albumpack.StoreTesting;
import com.jalralin.instashot.data.MediaItem;
import com.jalralin.mvp.view.ILocalAudioView;
import com.jalralin.shotgallery.GalleryTestFiles;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LocalAudioPresenterTest {

    @Rule
    public final StoreTesting storeTesting = new StoreTesting();

    /** The device's audio comes from the media store, after the "open from" row; a pick plays and can be a favourite. */
    @Test
    public void deviceAudioIsListedPlayedAndKeptAsFavourite() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File song = new File(context.getFilesDir(), "Music/song.mp3");
        // The folder must exist before the file can be written into it.
        song.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(song)) {
            out.write(new byte[1024]);
        }
        // The row is static because Robolectric builds the provider instance. It is set before the
        // provider is created and must have as many values as the projection the presenter asks
        // for, or MatrixCursor rejects it.
        AudioStore.row = new Object[]{song.getAbsolutePath(), "song.mp3", "Artist", "Album", 7L, 215L};
        // Registering under MediaStore.AUTHORITY routes the app's media store queries to
        // AudioStore.
        Robolectric.buildContentProvider(AudioStore.class).create(MediaStore.AUTHORITY);
        LocalView view = new LocalView();
        LocalAudioPresenter presenter = new LocalAudioPresenter(view);
        presenter.onCreate(null, null, null);

        presenter.onResume();
        // The list is delivered asynchronously after onResume, so the test waits for it.
        GalleryTestFiles.waitFor(() -> view.list != null);
        assertEquals(2, view.list.size());
        assertEquals(101, view.list.get(0).getItemType());
        MediaItem item = view.list.get(1);
        assertEquals(song.getAbsolutePath(), item.getPath());
        assertEquals("Artist", item.getArtist());

        presenter.processSelectedItem(item.getPath());
        assertEquals(3, view.playState);
        assertTrue(presenter.isAudioPlaying());
        // The favourite state arrives asynchronously after selection, so the test waits until it
        // is set.
        GalleryTestFiles.waitFor(() -> view.favorite != null);
        assertFalse(view.favorite);

        presenter.toggleFavorite(item);
        GalleryTestFiles.waitFor(() -> Boolean.TRUE.equals(view.favorite));
        assertTrue(view.favorite);

        // The same pick again pauses it.
        presenter.processSelectedItem(item.getPath());
        assertEquals(2, view.playState);
        presenter.onDestroy();
    }

    /** The media store's audio table, holding one row. */
    public static class AudioStore extends GalleryTestFiles.QueryOnlyStore {
        static Object[] row;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The cursor's columns are whatever the caller projected, so the row's values must
            // follow that order.
            MatrixCursor cursor = new MatrixCursor(projection);
            // Any other table gets an empty cursor with the same columns.
            if (MediaStore.Audio.Media.EXTERNAL_CONTENT_URI.equals(uri)) {
                cursor.addRow(row);
            }
            return cursor;
        }
    }

    /**
     * Records the list, play state and favourite state it receives; getPlayingPosition answers -1
     * throughout.
     */
    private static final class LocalView implements ILocalAudioView {
        List<MediaItem> list;
        int playState;
        Boolean favorite;

        @Override
        public void showAudioList(List<MediaItem> list) {
            this.list = list;
        }

        @Override
        public void setSelectedItem(int position) {
        }

        @Override
        public int getPlayingPosition() {
            return -1;
        }

        @Override
        public void setPlayingItem(int state) {
            playState = state;
        }

        @Override
        public void scrollToPosition(int position) {
        }

        @Override
        public void setFavoriteState(Boolean favorite) {
            this.favorite = favorite;
        }
    }
}
