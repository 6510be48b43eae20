/*
 * Runs a save from the two-clip editor through to the result page with the real save service, and
 * checks the editor's refusals and the quality panel's size choice. The io scheduler is swapped
 * for trampoline so exports run on the calling thread, and external storage reports as mounted.
 * giveSpace must be called before a save, or the editor finds no free space. saveFromEditor clicks
 * save and then compress in the quality panel and returns the intent the editor started, which
 * openResultPage feeds to a result page bound to a created service. The size test listens on
 * EventBus for the TimelineParams the panel posts.
 */
package com.jalralin.instashot;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalralin.appconfig.ScreenUtils;
import com.jalralin.data.TimelineParams;
import com.jalralin.instashot.common.ClipManager;
import com.jalralin.instashot.common.MediaClip;
import com.jalralin.instashot.data.PreferenceUtils;
import com.jalralin.instashot.fragment.utils.FragmentFactory;
import com.jalralin.instashot.fragment.video.VideoQualityFragment;
import com.jalralin.instashot.service.VideoProcessService;
import com.jalralin.instashot.videoengine.VideoEditor;
import com.jalralin.instashot.videoengine.VideoFileInfo;
import com.jalralin.shotgallery.GalleryTestFiles;
import com.video.nin.cut.face.R;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * Save from the editor with two clips: the quality panel's choice is exported, the save
 * service writes the file into the save folder and the result page shows it; the refusals.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoSaveTest {
    private Application app;
    private VideoEditActivity editor;
    /**
     * Filled by onEvent only while this object is registered, which only the size test does.
     */
    private final List<TimelineParams> posted = new ArrayList<>();

    @Subscribe
    public void onEvent(TimelineParams params) {
        posted.add(params);
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The export runs on the io scheduler; here it runs at once.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        // Set only when a test opened an editor, so tests that never open one skip close.
        if (editor != null) {
            TwoClipEditor.close();
        }
        EventBus.getDefault().unregister(this);
        RxJavaPlugins.reset();
        // Clears the shared clip singleton so no clip survives into the next test.
        ClipManager.getInstance(app).clear();
    }

    private static void giveSpace(String path) {
        // Registers 100000 blocks in total, free and available for the path, so the editor's
        // free-space check on the save folder passes.
        ShadowStatFs.registerStats(path, 100000, 100000, 100000);
    }

    /** Save, then compress in the quality panel; returns what the editor started. */
    private Intent saveFromEditor() throws Exception {
        editor = TwoClipEditor.open();
        editor.findViewById(R.id.btn_save).performClick();
        // Runs the click's work on the looper before the quality panel is looked up.
        TwoClipEditor.idle();
        VideoQualityFragment panel = TwoClipEditor.shown(editor, VideoQualityFragment.class);
        panel.getView().findViewById(R.id.btn_compress).performClick();
        TwoClipEditor.idle();
        // Null when the editor refused the save and started nothing; the refusal test relies on
        // that.
        return shadowOf(editor).getNextStartedActivity();
    }

    @Test
    public void editorSaveReachesTheResultPageWithTheSavedFile() throws Exception {
        giveSpace(PreferenceUtils.getSavePath(app));
        Intent result = saveFromEditor();
        assertEquals(VideoResultActivity.class.getName(), result.getComponent().getClassName());
        String path = result.getStringExtra("media file path result");
        // Only the folder and the Video Cut_ prefix are checked; the rest of the name is not.
        assertTrue(path.startsWith(PreferenceUtils.getSavePath(app) + "/Video Cut_"));

        VideoResultActivity page = openResultPage(result);
        // Completion comes back from the service, so the test waits for the page's completed flag
        // before any check.
        GalleryTestFiles.waitFor(() -> page.videoSaveCompleted);

        assertTrue(page.videoSaveCompleted);
        assertEquals(path, page.mediaFilePath);
        File firstClip = new File(TwoClipEditor.clip(0).getPath());
        // The saved file must match the first clip byte for byte.
        assertArrayEquals(Files.readAllBytes(firstClip.toPath()), Files.readAllBytes(new File(path).toPath()));
        assertEquals(View.VISIBLE, page.previewLayout.getVisibility());
        // One completed save raises the stored save count to 1.
        assertEquals(1, PreferenceUtils.getSaveCount(app));
    }

    /** The result page on the save service, as the editor starts it. */
    private VideoResultActivity openResultPage(Intent result) {
        // A real service instance, created but not started; its onBind binder is what the page
        // receives when it binds.
        VideoProcessService service = Robolectric.buildService(VideoProcessService.class).create().get();
        // As on a device, unbinding does not report a lost connection.
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, VideoProcessService.class), service.onBind(new Intent()));
        // The editor's intent, with the result path, is passed on unchanged.
        return Robolectric.buildActivity(VideoResultActivity.class, result).setup().get();
    }

    @Test
    public void aSaveWhoseClipIsGoneRetriesOnceThenSaysTheVideoIsMissing() throws Exception {
        giveSpace(PreferenceUtils.getSavePath(app));
        Intent result = saveFromEditor();
        // The second clip's file is removed after the editor has accepted the save, so the failure
        // comes from the service and not from the editor's own check.
        new File(TwoClipEditor.clip(1).getPath()).delete();
        VideoResultActivity page = openResultPage(result);
        // The first failure makes the page finish and start itself again, so the test waits until
        // it is finishing.
        GalleryTestFiles.waitFor(page::isFinishing);

        // The retry without round-up-8 is the page started again, which fails for good.
        VideoResultActivity retry = Robolectric.buildActivity(VideoResultActivity.class,
                shadowOf(page).getNextStartedActivity()).setup().get();
        // The retry fails for good: it stays open and shows the video-not-found alert instead of
        // restarting.
        GalleryTestFiles.waitFor(() -> retry.saveFailed);
        assertFalse(retry.isFinishing());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.original_video_not_found), shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void editorRefusesASaveWithoutSpaceOrWithAMissingClip() throws Exception {
        // No free space reported for the save folder: 4868, nothing is exported.
        assertNull(saveFromEditor());
        // No export info was stored either, because giveSpace was not called before this save.
        assertNull(PreferenceUtils.getExportInfo(app));
        TwoClipEditor.close();

        // Space, but the second clip's file is gone: 6403.
        giveSpace(PreferenceUtils.getSavePath(app));
        editor = TwoClipEditor.open();
        // Deleted before save is pressed, so this time the editor refuses on its own check.
        new File(TwoClipEditor.clip(1).getPath()).delete();
        editor.findViewById(R.id.btn_save).performClick();
        TwoClipEditor.idle();
        TwoClipEditor.shown(editor, VideoQualityFragment.class).getView().findViewById(R.id.btn_compress).performClick();
        TwoClipEditor.idle();
        // No page starts, and the video-not-found alert is shown instead.
        assertNull(shadowOf(editor).getNextStartedActivity());
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(dialog);
        assertEquals(app.getString(R.string.original_video_not_found), shadowOf(dialog).getMessage().toString());
    }

    private void addClip(String name, long durationMs) throws Exception {
        File file = TestVideos.writeMp4(new File(app.getCacheDir(), name), durationMs, 1280, 720);
        VideoFileInfo info = new VideoFileInfo();
        info.setPath(file.getPath());
        // Reads the written file's real info, so the clip reports the 1280x720 size it was made
        // with.
        VideoEditor.getVideoInfo(app, file.getPath(), info);
        MediaClip clip = new MediaClip();
        clip.setFileInfo(info);
        // The clip goes into the shared ClipManager, which the panel's size text is worked out
        // from.
        ClipManager.getInstance(app).prepareClip(clip);
    }

    @Test
    public void sizesAboveTheClipsAreRefusedAndASmallerOneIsKept() throws Exception {
        ClipManager.getInstance(app).clear();
        addClip("wide.mp4", 2000);
        EventBus.getDefault().register(this);
        // A bare activity hosts the panel, so no editor is involved in this test.
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        FragmentFactory.showVideoQualityDialog(host);
        shadowOf(Looper.getMainLooper()).idle();
        View panel = host.getSupportFragmentManager().findFragmentByTag(VideoQualityFragment.class.getName()).getView();
        TextView sizeText = panel.findViewById(R.id.text_video_size);
        // 1280x720 clips: 720P is the largest size they reach.
        assertEquals("720P", sizeText.getText().toString());

        // The panel's buttons ignore a second click until the next frame.
        panel.findViewById(R.id.btn_video_size).performClick();
        // Idling runs the click so the size popup appears; its rows view is reused for the second
        // open.
        shadowOf(Looper.getMainLooper()).idle();
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        ViewGroup rows = (ViewGroup) popup.getContentView();
        // Row 0 is above what the clips reach, so the text stays 720P.
        rows.getChildAt(0).performClick();
        assertEquals("720P", sizeText.getText().toString());

        panel.findViewById(R.id.btn_video_size).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Row 3 gives 480P and stores index 3 under videoSize.
        rows.getChildAt(3).performClick();
        assertEquals("480P", sizeText.getText().toString());
        assertEquals(3, PreferenceUtils.getPreferences(app).getInt("videoSize", -1));

        // One more idle before compress, so that click is not ignored as a second click in the
        // same frame.
        shadowOf(Looper.getMainLooper()).idle();
        panel.findViewById(R.id.btn_compress).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TimelineParams params = posted.get(0);
        // The posted params carry 480 in progress and its rounded dimension in rotation; volume
        // only has to be positive.
        assertEquals(480, params.getProgress());
        assertEquals(ScreenUtils.roundDimension(480.0f), params.getRotation());
        assertTrue(params.getVolume() > 0);
    }
}
