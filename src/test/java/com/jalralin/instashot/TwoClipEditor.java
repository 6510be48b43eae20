package com.jalralin.instashot;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.jalralin.instashot.adapter.MenuItem;
import com.jalralin.instashot.common.ClipManager;
import com.jalralin.instashot.common.MediaClip;
import com.jalralin.instashot.videoengine.VideoEditor;
import com.jalralin.instashot.videoengine.VideoFileInfo;
import com.jalralin.shotgallery.GalleryTestFiles;
import com.jalralin.workspace.WorkspaceManager;
import com.video.nin.cut.face.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.IOException;
import java.time.Duration;
import java.util.List;

/** The edit screen opened on a project of two clips, 4 s and 3 s long, and its tool menu. */
final class TwoClipEditor {
    private static ActivityController<VideoEditActivity> controller;
    private static long lastRequest;
    private static int opened;

    private TwoClipEditor() {
    }

    static VideoEditActivity open() throws IOException {
        passEarlierClicks();
        saveProject();
        controller = Robolectric.buildActivity(VideoEditActivity.class, new Intent()).setup();
        idle();
        return controller.get();
    }

    /**
     * The app's click guard remembers clicks by the clock, which starts again with each test: each
     * edit screen (this one's or MusicEditor's) opens an hour later than the one before, past the
     * clicks of earlier tests.
     */
    static void passEarlierClicks() {
        ShadowSystemClock.advanceBy(Duration.ofHours(++opened));
    }

    /** The project and its draft saved, as the edit screen leaves them when the user goes. */
    static void saveDraft() throws IOException {
        saveProject();
        new WorkspaceManager(RuntimeEnvironment.getApplication()).save();
    }

    /** Opens the edit screen as the home screen starts it on a new file, and waits for that clip. */
    static void openOn(Intent intent) throws InterruptedException {
        final String path = Uri.parse(intent.getStringExtra("filePath")).getPath();
        controller = Robolectric.buildActivity(VideoEditActivity.class, intent).setup();
        final ClipManager clips = ClipManager.getInstance(RuntimeEnvironment.getApplication());
        GalleryTestFiles.waitFor(() -> clips.size() > 0 && path.equals(clips.getClip(clips.size() - 1).getPath()));
    }

    private static void saveProject() throws IOException {
        Context context = RuntimeEnvironment.getApplication();
        TestVideos.loadProjectClip(context, "first.mp4", 4000);
        File file = TestVideos.writeMp4(new File(context.getCacheDir(), "second.mp4"), 3000, 320, 240);
        VideoFileInfo info = new VideoFileInfo();
        info.setPath(file.getPath());
        VideoEditor.getVideoInfo(context, file.getPath(), info);
        MediaClip second = new MediaClip();
        second.setFileInfo(info);
        second.update();
        ClipManager clips = ClipManager.getInstance(context);
        clips.prepareClip(second);
        // Saved as the project, which the edit screen reads back.
        clips.commitClipsFrom(0);
    }

    /** Closes the edit screen, which stops it hearing the events of later tests. */
    static void close() {
        controller.pause().stop().destroy();
    }

    /** Runs what is due now and the next 600 ms, past the edit screen's 500 ms between panels. */
    static void idle() {
        idle(600);
    }

    static void idle(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Taps the tool menu item of the given id and returns the panel it opened, if any. */
    static <T extends Fragment> T openFromMenu(VideoEditActivity activity, int menuId, Class<T> panel)
            throws InterruptedException {
        tapMenu(activity, menuId);
        return shown(activity, panel);
    }

    /**
     * The edit screen drops a panel request that comes within 500 ms of wall-clock time of the one
     * before, so a test waits that long between two.
     */
    static void waitBetweenPanels() throws InterruptedException {
        long wait = lastRequest + 600 - System.currentTimeMillis();
        if (wait > 0) {
            Thread.sleep(wait);
        }
        lastRequest = System.currentTimeMillis();
    }

    /** A panel request was handled just now: the next wait counts from here. */
    static void panelRequested() {
        lastRequest = System.currentTimeMillis();
    }

    static void tapMenu(VideoEditActivity activity, int menuId) throws InterruptedException {
        RecyclerView menu = activity.findViewById(R.id.video_menu_rv);
        List<?> items = ((BaseQuickAdapter) menu.getAdapter()).getData();
        for (int i = 0; i < items.size(); i++) {
            if (((MenuItem) items.get(i)).getType() == menuId) {
                menu.scrollToPosition(i);
                idle();
                waitBetweenPanels();
                menu.findViewHolderForAdapterPosition(i).itemView.performClick();
                idle();
                panelRequested();
            }
        }
    }

    static <T extends Fragment> T shown(VideoEditActivity activity, Class<T> panel) {
        return panel.cast(activity.getSupportFragmentManager().findFragmentByTag(panel.getName()));
    }

    static MediaClip clip(int index) {
        return ClipManager.getInstance(RuntimeEnvironment.getApplication()).getClip(index);
    }
}
