/*
 * Robolectric tests drive the import presenter the way the editor does after the gallery adds a
 * clip. addClip writes a real MP4 into the cache folder, reads its info back and hands the clip to
 * the shared ClipManager. openPanel then wires the presenter to a recording Panel and a player
 * host, selects that clip and initialises from it. Trimming is driven through startDragging,
 * updateProgress and finishDragging, and the result of applyCut or deleteCurrentClip is read from
 * the Panel fields, the clip's times and the manager. Times are in microseconds, so a 10 s file
 * spans 10000000.
 */
package com.jalralin.mvp.presenter2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;

import com.jalralin.instashot.MainActivity;
import com.jalralin.instashot.common.ClipManager;
import com.jalralin.instashot.common.MediaClip;
import com.jalralin.instashot.data.ActivityHolder;
import com.jalralin.instashot.fragment.video.VideoImportFragment;
import com.jalralin.instashot.videoengine.VideoEditor;
import com.jalralin.instashot.videoengine.VideoFileInfo;
import com.jalralin.mvp.view.IVideoImportView;
import com.jalralin.mvp.view.PlayerHost;
import com.jalralin.shotgallery.GalleryTestFiles;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class VideoImportPresenterTest {
    private Context context;
    private ClipManager clips;
    /**
     * A resumed plain activity that the Panel returns as both host and view context; activities
     * started from it are recorded on its shadow, which the delete test reads.
     */
    private Activity host;

    /** The import panel over the editor: what the presenter shows on it. */
    private final class Panel implements IVideoImportView {
        /**
         * Only these five fields record calls: start and end progress, cut duration, the too-short
         * hint and the class of the last removed fragment. Every other view callback does nothing.
         */
        float startProgress;
        float endProgress;
        long cutDuration;
        boolean tooShort;
        Class removed;

        @Override public void setTrimDisabled(boolean disabled) { }
        @Override public void setMediaClip(MediaClip clip) { }
        @Override public void setStartProgress(float progress) { startProgress = progress; }
        @Override public void setEndProgress(float progress) { endProgress = progress; }
        @Override public void setCutDuration(long duration) { cutDuration = duration; }
        @Override public void setCurrentTimeText(String text) { }
        @Override public void setTooShortHintVisible(boolean visible) { tooShort = visible; }
        @Override public Activity getHostActivity() { return host; }
        @Override public void removeClip(int index) { }
        @Override public void setTotalDuration(long duration) { }
        @Override public Context getViewContext() { return host; }
        @Override public void updateClip(int index) { }
        @Override public void refreshClips() { }
        @Override public void setEditMode(int mode) { }
        @Override public void setVideoSize(int width, int height) { }
        /**
         * A fixed 1080 by 1080 square, which getCanvasRect also returns.
         */
        @Override public Rect getPreviewRect() { return new Rect(0, 0, 1080, 1080); }
        @Override public void refreshFragment() { }
        @Override public void refreshView(int flag) { }
        @Override public void setActiveClip(int index, long position) { }
        @Override public void setTime(String time) { }
        @Override public void setCurrentPosition(long position) { }
        @Override public void setLoadingVisible(boolean visible) { }
        @Override public void setPlayIcon(int resId) { }
        @Override public void removeFragment(Class cls) { removed = cls; }
        @Override public void setCanvasSize(int width, int height) { }
        @Override public void showFragment(Class cls) { }
        @Override public boolean isFragmentShown(Class cls) { return false; }
        @Override public void setSelectedIndex(int position) { }
        @Override public void setBusy(boolean busy) { }
        @Override public void setSaving(boolean save) { }
        @Override public void setTouchEnabled(boolean touchEnabled) { }
        @Override public boolean isRemoving() { return false; }
        @Override public Rect getCanvasRect() { return getPreviewRect(); }
    }

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        clips = ClipManager.getInstance(context);
        // getInstance hands back one shared manager, so clips left by an earlier test are cleared
        // before each run.
        clips.clear();
        host = Robolectric.buildActivity(Activity.class).setup().get();
    }

    private MediaClip addClip(String name, double seconds) throws Exception {
        File file = GalleryTestFiles.writeMp4(new File(context.getCacheDir(), name), seconds, 320, 240, true);
        VideoFileInfo info = new VideoFileInfo();
        info.setPath(file.getPath());
        // Duration and size are read back from the written file, so the clip's length matches the
        // seconds passed in.
        VideoEditor.getVideoInfo(context, file.getAbsolutePath(), info);
        MediaClip clip = new MediaClip();
        clip.setFileInfo(info);
        clip.update();
        // prepareClip leaves the clip in the shared manager, which is why the first clip's 4 s
        // counts toward the total checked in the first test.
        clips.prepareClip(clip);
        return clip;
    }

    /** The panel as the editor opens it for the clip the gallery added. */
    private VideoImportPresenter openPanel(Panel panel, MediaClip clip) {
        // attachView supplies the player before onCreate runs, and the clip is made the selected
        // one before initFromClip. Asserting that init returns true stops the test here if it
        // fails.
        VideoImportPresenter presenter = new VideoImportPresenter(panel);
        final VideoPlayer player = new VideoPlayer();
        presenter.attachView(new PlayerHost() {
            @Override public VideoEditView getPlayer() { return player; }
            @Override public void refresh() { }
            @Override public void requestRender() { }
        });
        presenter.onCreate(null, null, null);
        clips.setSelectedClip(clip);
        assertTrue(presenter.initFromClip());
        return presenter;
    }

    @Test
    public void theNewClipIsCutToTheDraggedRange() throws Exception {
        addClip("first.mp4", 4.0);
        MediaClip added = addClip("added.mp4", 10.0);
        Panel panel = new Panel();
        VideoImportPresenter presenter = openPanel(panel, added);
        // A freshly opened panel spans the whole clip, 0 to 1.
        assertEquals(0f, panel.startProgress, 0f);
        assertEquals(1f, panel.endProgress, 0f);

        presenter.startDragging();
        // On the 10 s clip the range ends at 0.2 to 0.6: start 2000000 and end 6000000, so
        // finishDragging shows a cut of 4000000.
        presenter.updateProgress(0.2f, 1f, true);
        presenter.updateProgress(0.2f, 0.6f, false);
        presenter.finishDragging(false);
        assertEquals(4000000L, panel.cutDuration);

        assertTrue(presenter.applyCut());
        assertEquals(VideoImportFragment.class, panel.removed);
        assertEquals(2000000L, added.getStartTime());
        assertEquals(6000000L, added.getEndTime());
        // The 4 s first clip plus the 4 s kept of the added one make 8000000.
        assertEquals(8000000L, clips.getTotalDuration());
    }

    @Test
    public void cutsUnderASecondAreRefusedAndDeletingTheLastClipGoesHome() throws Exception {
        MediaClip only = addClip("only.mp4", 10.0);
        Panel panel = new Panel();
        VideoImportPresenter presenter = openPanel(panel, only);

        presenter.updateProgress(0.5f, 1f, true);
        // 0.5 to 0.55 of 10 s is 500000, under one second, so the hint turns on and applyCut
        // returns false, leaving the clip whole.
        presenter.updateProgress(0.5f, 0.55f, false);
        assertTrue(panel.tooShort);
        assertFalse(presenter.applyCut());
        assertEquals(10000000L, only.getEndTime() - only.getStartTime());

        // Deleting the only clip returns false, empties the manager, sets clipsCleared and starts
        // the home activity from the host.
        assertFalse(presenter.deleteCurrentClip());
        assertEquals(0, clips.getClipCount());
        assertTrue(ActivityHolder.clipsCleared);
        assertEquals(MainActivity.class.getName(),
                shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }
}
