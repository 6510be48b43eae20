/*
 * Checks a store album track that ships with the app: listing, playing and toggling its favourite.
 * The test refreshes the online store client until it holds music items, then opens the presenter
 * on album index 0 with a recording view. Play state and favourite icon are followed through the
 * view. The favourite count is read back separately through the album wall presenter.
 */
package com.jalralin.mvp.presenter2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.os.Environment;

import com.jalralin.instashot.albumpack.OnlineStoreClient;
import com.jalralin.instashot.albumpack.StoreTesting;
import com.jalralin.instashot.store.album.AlbumListItem;
import com.jalralin.instashot.store.element.AudioItem;
import com.jalralin.mvp.view.AlbumDetailsView;
import com.jalralin.mvp.view.AlbumWallView;
import com.jalralin.shotgallery.GalleryTestFiles;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AlbumDetailsPresenterTest {

    @Rule
    public final StoreTesting storeTesting = new StoreTesting();

    /** A bundled track of the album plays from the app's assets; the favourite toggle is kept in Album.db. */
    @Test
    public void bundledTrackPlaysAndItsFavouriteIsKept() throws Exception {
        OnlineStoreClient store = OnlineStoreClient.getInstance();
        // The refresh fills the store asynchronously, so the test waits for music items before
        // opening an album.
        store.refresh();
        GalleryTestFiles.waitFor(() -> !store.getMusicItems().isEmpty());
        DetailsView view = new DetailsView();
        AlbumDetailsPresenter presenter = new AlbumDetailsPresenter(view);
        Bundle arguments = new Bundle();
        // The presenter takes the album to show from this argument; 0 is the first album of the
        // refreshed store.
        arguments.putInt("Key.Selected.Store.Music", 0);
        presenter.onCreate(null, arguments, null);
        assertEquals(15, view.tracks.size());
        AudioItem track = view.tracks.get(0);
        // A bundled track needs no download, so selecting it can play at once.
        assertFalse(track.needsDownload());

        // The bundled file is copied to the music folder while storage is mounted, as on a phone.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        presenter.selectAudio(track);
        assertEquals(3, presenter.getPlayState());
        assertEquals(3, view.playState);
        // The copy is confirmed by the file the track now points to having content.
        assertTrue(new File(track.getLocalPath()).length() > 0);
        // The favourite icon is set asynchronously after selection, so the test waits until it is
        // no longer null.
        GalleryTestFiles.waitFor(() -> view.favorite != null);
        assertFalse(view.favorite);

        presenter.toggleFavorite(track);
        GalleryTestFiles.waitFor(() -> Boolean.TRUE.equals(view.favorite));
        // Reading the count through another presenter confirms the toggle reached the database,
        // not only the view.
        assertEquals(Integer.valueOf(1), favoriteCount());

        presenter.toggleFavorite(track);
        GalleryTestFiles.waitFor(() -> Boolean.FALSE.equals(view.favorite));
        assertEquals(Integer.valueOf(0), favoriteCount());

        presenter.pausePlayback();
        assertEquals(2, view.playState);
    }

    /** The number of favourites, as the album wall's header reads it from Album.db. */
    private static Integer favoriteCount() throws InterruptedException {
        // A one-element array lets the anonymous view store the header value; it stays null until
        // updateHeader runs.
        Integer[] count = new Integer[1];
        AlbumWallPresenter wall = new AlbumWallPresenter(new AlbumWallView() {
            @Override
            public void showAlbums(List<AlbumListItem> albumItems) {
            }

            @Override
            public void updateHeader(int albumCount) {
                count[0] = albumCount;
            }
        });
        wall.loadAlbumCount();
        GalleryTestFiles.waitFor(() -> count[0] != null);
        // The wall presenter is destroyed once read, since a new one is made for each count.
        wall.onDestroy();
        return count[0];
    }

    private static final class DetailsView implements AlbumDetailsView {
        List<AudioItem> tracks;
        int playState;
        Boolean favorite;

        @Override
        public void showProgressBar(boolean show) {
        }

        @Override
        public void showMusicList(List<AudioItem> musicList) {
            tracks = musicList;
        }

        @Override
        public int getSelectedPosition() {
            return 0;
        }

        @Override
        public void setSelectedPosition(int position) {
        }

        @Override
        public void updatePlayState(int playState) {
            this.playState = playState;
        }

        @Override
        public void setFavoriteIcon(Boolean isFavorite) {
            favorite = isFavorite;
        }

        @Override
        public void showDownloadProgress(int downloadProgress, int position) {
        }

        @Override
        public void refreshItem(int position) {
        }

        @Override
        public void showDownloadError() {
        }
    }
}
