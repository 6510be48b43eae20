/*
 * Checks the favourites store end to end on a Robolectric application. Two entries are inserted,
 * counted and looked up by path, and then one is deleted. Every repository call runs inside
 * offMain, so the database work happens off the main thread. The favorite helper gives each entity
 * the same album id and online flag, so a copy built from a path alone differs from the stored row
 * only in its name.
 */
package com.jalralin.room;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.jalralin.room.entity.FavoriteEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@RunWith(RobolectricTestRunner.class)
public class AlbumRepositoryTest {

    private static FavoriteEntity favorite(String path, String name) {
        FavoriteEntity entity = new FavoriteEntity();
        entity.mFilePath = path;
        entity.mName = name;
        entity.mAlbumID = 7;
        entity.mIsOnlineFile = true;
        return entity;
    }

    /** Room refuses the main thread, as the app's callers run it on an io thread. */
    private static <T> T offMain(Callable<T> work) throws Exception {
        ExecutorService executor = Executors.newSingleThreadExecutor();
        try {
            // get blocks until the work ends; an assertion failing inside comes back wrapped in an
            // ExecutionException, so the test still fails.
            return executor.submit(work).get();
        } finally {
            // Shutting down in finally frees the single worker thread even when the work throws.
            executor.shutdown();
        }
    }

    @Test
    public void favouritesAreStoredFoundAndDeleted() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        final AlbumRepository repository = AlbumRepository.getInstance(context);
        offMain(() -> {
            repository.insert(favorite("/music/a.mp3", "A"));
            repository.insert(favorite("/music/b.mp3", "B"));
            assertEquals(2, repository.getCount());
            assertTrue(repository.contains("/music/a.mp3"));
            FavoriteEntity found = repository.findByPath("/music/b.mp3");
            assertEquals("B", found.mName);
            assertEquals(7, found.mAlbumID);
            assertTrue(found.mIsOnlineFile);
            assertFalse(repository.contains("/music/never.mp3"));
            assertNull(repository.findByPath("/music/never.mp3"));

            // The delete entity has a null name, yet it removes exactly one row.
            assertEquals(1, repository.delete(favorite("/music/a.mp3", null)));
            assertEquals(1, repository.getCount());
            assertFalse(repository.contains("/music/a.mp3"));
            assertEquals("/music/b.mp3", repository.getAll().get(0).mFilePath);
            return null;
        });
    }
}
