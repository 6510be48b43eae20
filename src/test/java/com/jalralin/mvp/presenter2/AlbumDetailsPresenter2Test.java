/*
 * Checks that the album favourites page drops entries whose files are gone. Two favourites, one
 * pointing at a real file and one at a missing path, go into the album database. The presenter
 * lists them to a recording view. Picking each entry is then checked through its return value, the
 * callbacks the view records and the database row count.
 */
package com.jalralin.mvp.presenter2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.jalralin.instashot.albumpack.StoreTesting;
import com.jalralin.mvp.view.AlbumFavoriteView;
import com.jalralin.room.AlbumRepository;
import com.jalralin.room.entity.FavoriteEntity;
import com.jalralin.shotgallery.GalleryTestFiles;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class AlbumDetailsPresenter2Test {

    @Rule
    public final StoreTesting storeTesting = new StoreTesting();

    /** The favourites page lists Album.db; a favourite whose file is gone leaves it and "music not found" shows. */
    @Test
    public void favouriteWhoseFileIsGoneLeavesTheListAndIsReported() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File kept = new File(context.getFilesDir(), "kept.mp3");
        try (FileOutputStream out = new FileOutputStream(kept)) {
            // 1024 zero bytes give the kept track a non-empty file on disk.
            out.write(new byte[1024]);
        }
        AlbumRepository database = AlbumRepository.getInstance(context);
        // Both inserts run on one background thread, and get() blocks until they finish, so the
        // presenter finds both rows when it loads.
        Executors.newSingleThreadExecutor().submit(() -> {
            database.insert(favorite(kept.getAbsolutePath(), "Kept"));
            return database.insert(favorite(new File(context.getFilesDir(), "gone.mp3").getAbsolutePath(), "Gone"));
        }).get();
        FavoritesView view = new FavoritesView();
        AlbumDetailsPresenter2 presenter = new AlbumDetailsPresenter2(view);

        presenter.onCreate(null, null, null);
        // The list arrives asynchronously through showMusicList, so the test waits for it.
        GalleryTestFiles.waitFor(() -> view.list != null);
        assertEquals(2, view.list.size());
        // The order of the two rows is not fixed, so the missing entry's index is found by name.
        int gone = "Gone".equals(view.list.get(0).mName) ? 0 : 1;
        assertFalse(presenter.processSelectedMediaItem(view.list.get(gone), gone));
        assertEquals(gone, view.removed);
        assertTrue(view.musicNotFound);
        // The count is polled because the delete may finish after the call returns.
        GalleryTestFiles.waitFor(() -> count(database) == 1);
        assertEquals(1, count(database));

        // The kept entry is picked by its index in the list as first shown.
        assertTrue(presenter.processSelectedMediaItem(view.list.get(1 - gone), 1 - gone));
        assertEquals(3, view.playState);
        presenter.onDestroy();
    }

    private static FavoriteEntity favorite(String path, String name) {
        FavoriteEntity entity = new FavoriteEntity();
        entity.mFilePath = path;
        entity.mName = name;
        return entity;
    }

    private static int count(AlbumRepository database) {
        try {
            // Each count runs on a background thread; a failure is rethrown as AssertionError so
            // the test fails with its cause.
            return Executors.newSingleThreadExecutor().submit(database::getCount).get();
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    /**
     * Records only the callbacks the test checks. removed starts at -1 so a removal at index 0 can
     * be told from none.
     */
    private static final class FavoritesView implements AlbumFavoriteView {
        List<FavoriteEntity> list;
        int removed = -1;
        boolean musicNotFound;
        int playState;

        @Override
        public void showProgressBar(boolean show) {
        }

        @Override
        public void showMusicList(List<FavoriteEntity> albumItems) {
            list = albumItems;
        }

        @Override
        public int getSelectedPosition() {
            return -1;
        }

        @Override
        public void selectItem(int position) {
        }

        @Override
        public void updatePlayState(int playState) {
            this.playState = playState;
        }

        @Override
        public void onFavoriteChanged(Boolean favorite) {
        }

        @Override
        public void onItemRemoved(int position) {
            removed = position;
        }

        @Override
        public void hideBannerAd() {
        }

        @Override
        public void showBannerAd() {
        }

        @Override
        public void showMusicianDialog() {
            musicNotFound = true;
        }

        @Override
        public void onDownloadProgress(int progress, int adapterPosition) {
        }

        @Override
        public void onItemChanged(int adapterPosition) {
        }

        @Override
        public void showRetryButton() {
        }
    }
}
