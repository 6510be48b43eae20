/*
 * Checks which picked videos the gallery presenter accepts, using MP4 files written by
 * GalleryTestFiles with a given duration, frame size and presence of a video track. load hands one
 * file to the presenter with a pick index. It waits until the recording screen hears either a
 * failure code or a loaded clip. The shared ClipManager is cleared first, so its count at the end
 * reflects only these loads.
 */
package com.jalralin.mvp.presenter2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;

import com.jalralin.instashot.common.ClipManager;
import com.jalralin.instashot.common.MediaClip;
import com.jalralin.mvp.view.GalleryView;
import com.jalralin.shotgallery.GalleryTestFiles;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class VideoGalleryPresenterTest {

    /** What the gallery screen is told about one load. */
    private static final class Screen implements GalleryView {
        Integer failure;
        Integer failedIndex;
        /**
         * Stays null for a refused file and is set for an accepted one.
         */
        MediaClip loaded;
        String resolvedPath;

        @Override public void onImportFailed(int failReason) { failure = failReason; }
        @Override public void setItemData(int position, MediaClip data) { loaded = data; }
        @Override public void removeItemAt(int index) { }
        /**
         * The presenter reports the failed pick's index through setSelectedCount, so it is
         * recorded here under that name.
         */
        @Override public void setSelectedCount(int count) { failedIndex = count; }
        @Override public void onShowUri(Uri uri, String path) { resolvedPath = path; }
        @Override public void sendPreviewClose() { }
        @Override public void setLoadingVisible(boolean visible) { }
        @Override public void setVideoSize(int width, int height) { }
        @Override public void showFragment(Class cls) { }
        @Override public Rect getPreviewRect() { return null; }
    }

    private Screen load(File file, int index) throws InterruptedException {
        final Screen screen = new Screen();
        new VideoGalleryPresenter(screen).loadVideo(index, Uri.fromFile(file));
        // The load finishes asynchronously; either callback ends the wait.
        GalleryTestFiles.waitFor(() -> screen.failure != null || screen.loaded != null);
        return screen;
    }

    @Test
    public void videosThatCannotBeEditedAreRefused() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        ClipManager clips = ClipManager.getInstance(context);
        clips.clear();
        File dir = context.getCacheDir();

        Screen good = load(GalleryTestFiles.writeMp4(new File(dir, "good.mp4"), 0.5, 320, 240, true), 0);
        assertNull(good.failure);
        // 0.5 s written becomes 500000 in the clip's duration, which is kept in microseconds.
        assertEquals(500000L, good.loaded.getDuration());

        // No video track, a track of no size, and less than half a second: each loads into no
        // clip and the screen hears which pick failed.
        File[] refused = {
                GalleryTestFiles.writeMp4(new File(dir, "sound.mp4"), 3.0, 0, 0, false),
                GalleryTestFiles.writeMp4(new File(dir, "nosize.mp4"), 3.0, 0, 0, true),
                GalleryTestFiles.writeMp4(new File(dir, "short.mp4"), 0.4, 320, 240, true)};
        for (File file : refused) {
            // Index 3 is passed so the reported index can be told apart from the good load's 0.
            Screen screen = load(file, 3);
            assertEquals(file.getName(), Integer.valueOf(1), screen.failure);
            assertEquals(Integer.valueOf(3), screen.failedIndex);
            assertNull(screen.loaded);
        }
        // A file that is no MP4 at all is refused with the engine's read error.
        File text = new File(dir, "notes.mp4");
        java.nio.file.Files.write(text.toPath(), "not a movie".getBytes("UTF-8"));
        assertEquals(Integer.valueOf(4353), load(text, 0).failure);
        // Only the good file added a clip; none of the refused loads did.
        assertEquals(1, clips.getClipCount());
    }
}
