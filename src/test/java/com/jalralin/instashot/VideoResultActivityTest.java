/*
 * Drives the save-result page against a Handler that plays the save service, so each test checks
 * what the page sends and then feeds it the replies it would get back. setUp builds an export
 * description for one 2 s 640x360 clip and makes any bind to the save service return a messenger
 * on that handler. openResultPage starts the page and runs one frame so its first messages arrive,
 * which sets the reply messenger that reply() then uses. Because frames are paused, work on the
 * main looper runs only when frame() moves the clock 20 ms.
 */
package com.jalralin.instashot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.view.View;

import com.jalralin.instashot.common.AppDataManager;
import com.jalralin.instashot.common.ClipManager;
import com.jalralin.instashot.common.MediaClip;
import com.jalralin.instashot.data.PreferenceUtils;
import com.jalralin.instashot.export.VideoExporter;
import com.jalralin.instashot.service.VideoProcessService;
import com.jalralin.instashot.videoengine.ExportInfo;
import com.jalralin.instashot.videoengine.VideoFileInfo;
import com.video.nin.cut.face.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The result page follows the save service: progress, success, cancel and failures. A
 * recording messenger stands in for the service, so the test sends the service's replies itself.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoResultActivityTest {
    private Application app;
    private ExportInfo info;
    /**
     * Shared by setUp's bind registration and every helper; a fresh one per test, so received
     * starts empty.
     */
    private ServiceSide service;

    /** Records what the page sends and keeps the page's reply messenger. */
    static final class ServiceSide extends Handler {
        /**
         * Holds copies, not the delivered messages: the looper recycles each message once
         * handleMessage returns, so keeping the original would leave its fields cleared or reused.
         */
        final List<Message> received = new ArrayList<>();
        /**
         * Null until the page sends a message with what 8195, so reply() may only be called after
         * openResultPage's frame has delivered it. Opening a second page replaces it, so later
         * replies go to the newest page.
         */
        Messenger client;

        ServiceSide() {
            // Because it is bound to the main looper, the page's messages are handled only when
            // the test runs that looper, as frame() does.
            super(Looper.getMainLooper());
        }

        @Override
        public void handleMessage(Message msg) {
            received.add(Message.obtain(msg));
            if (msg.what == 8195) {
                client = msg.replyTo;
            }
        }

        /**
         * Returns the first recorded message with that what, or null when none came; tests use
         * null to show that something was not sent.
         */
        Message find(int what) {
            for (Message msg : received) {
                if (msg.what == what) {
                    return msg;
                }
            }
            return null;
        }
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // The progress ring turns for as long as no progress comes; frames run only as the test
        // moves the clock (frame()).
        ShadowChoreographer.setPaused(true);
        // A real 2000 ms MP4 on disk, matching the 2.0 duration set on its info below, so the clip
        // the exporter reads exists.
        File clipFile = TestVideos.writeMp4(new File(app.getCacheDir(), "clip.mp4"), 2000, 640, 360);
        VideoFileInfo fileInfo = new VideoFileInfo();
        fileInfo.setPath(clipFile.getPath());
        fileInfo.setDuration(2.0);
        MediaClip clip = new MediaClip();
        clip.setFileInfo(fileInfo);
        // Clears clips left in the shared singleton, so the export covers exactly this one clip.
        ClipManager.getInstance(app).clear();
        ClipManager.getInstance(app).addClip(clip);
        VideoExporter exporter = new VideoExporter(app, ClipManager.getInstance(app),
                AppDataManager.getInstance(app), Collections.emptyList());
        // Tests later read info.outputPath and info.savePath back from the built result, so the
        // path set here flows into the intent and into the partial-file check.
        exporter.setOutputPath(PreferenceUtils.getSavePath(app) + "/Video Cut_test.mp4");
        exporter.setWidth(640);
        exporter.setHeight(360);
        exporter.setBitRate(2000);
        info = exporter.build();
        service = new ServiceSide();
        // As on a device, unbinding does not report a lost connection.
        shadowOf(app).setUnbindServiceCallsOnServiceDisconnected(false);
        // Any bindService call for the save service component now hands the page a binder for a
        // messenger on ServiceSide, so everything the page sends is recorded.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, VideoProcessService.class), new Messenger(service).getBinder());
    }

    @After
    public void tearDown() {
        // Unpaused again so later tests in the same process get normal frame timing.
        ShadowChoreographer.setPaused(false);
        ClipManager.getInstance(app).clear();
    }

    /** Runs what is due, one frame on. */
    private static void frame() {
        // With the choreographer paused, advancing the looper clock by 20 ms is what lets one
        // frame, and any work posted up to that time, run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    private VideoResultActivity openResultPage() {
        Intent intent = new Intent(app, VideoResultActivity.class)
                .putExtra("media file path result", info.outputPath)
                .putExtra("media file mime type", "video/mp4");
        // setup() takes the page through create, start and resume, where it binds and sends its
        // first messages; the frame after it delivers them to ServiceSide.
        VideoResultActivity page = Robolectric.buildActivity(VideoResultActivity.class, intent).setup().get();
        frame();
        return page;
    }

    private void reply(int what, int arg1, int arg2) throws RemoteException {
        // Sends as the service would, straight to the page's reply messenger, then runs a frame so
        // the page has handled the reply before the next assertion.
        service.client.send(Message.obtain(null, what, arg1, arg2));
        frame();
    }

    @Test
    public void progressMovesTheRingAndSuccessShowsTheVideo() throws Exception {
        VideoResultActivity page = openResultPage();
        Message start = service.find(8193);
        assertNotNull(start);
        // The page's first request carries the export info in its bundle; matching save paths show
        // it is the one setUp built.
        assertEquals(info.savePath, ExportInfo.fromBundle(start.getData()).savePath);

        // With arg1 1 and arg2 40, the ring reads 40 and the label ends in 40%, yet the save is
        // not marked complete and the saved button stays hidden.
        reply(12290, 1, 40);
        assertEquals(40.0f, page.saveProgressView.getProgress(), 0.0f);
        assertTrue(page.saveCompleteView.getText().toString().endsWith("40%"));
        assertFalse(page.videoSaveCompleted);
        assertEquals(View.GONE, page.findViewById(R.id.shot_saved_btn).getVisibility());

        reply(12291, 1, 0);
        assertTrue(page.videoSaveCompleted);
        assertEquals(View.VISIBLE, page.previewLayout.getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.shot_saved_btn).getVisibility());
        assertEquals(View.GONE, page.saveProgressView.getVisibility());
        // After the completion reply the page must have sent a what 8199 message back and stored 1
        // under saveVideoResult; the -100 default would mean it was never written.
        assertNotNull(service.find(8199));
        assertEquals(1, PreferenceUtils.getPreferences(app).getInt("saveVideoResult", -100));

        // Home leaves the saved project behind: the next one starts with no clips.
        page.findViewById(R.id.results_page_btn_home).performClick();
        // Building the started main screen is what empties the clip list, so the count is checked
        // only after its setup.
        Robolectric.buildActivity(MainActivity.class, shadowOf(page).getNextStartedActivity()).setup();
        assertEquals(0, ClipManager.getInstance(app).getClipCount());
    }

    @Test
    public void cancelAsksThenRemovesThePartialFileAndGoesBackToTheEditor() throws Exception {
        File partial = new File(info.savePath);
        partial.getParentFile().mkdirs();
        // An empty file at the save path stands for what a cancelled save leaves behind; the test
        // later checks that it is gone.
        new FileOutputStream(partial).close();
        VideoResultActivity page = openResultPage();

        page.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // No closes the dialog without sending what 8194, so the save carries on.
        dialog.findViewById(R.id.btn_no).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(null, service.find(8194));

        page.onBackPressed();
        // The dialog object fetched earlier is clicked again, so the page must show that same
        // instance on the second back.
        dialog.findViewById(R.id.btn_yes).performClick();
        frame();
        assertNotNull(service.find(8194));
        // The page shows "finishing" for 2 s, then leaves.
        Thread.sleep(2500);
        frame();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(VideoEditActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("KEY_FROM_RESULT_PAGE", false));
        assertFalse(partial.exists());
    }

    @Test
    public void failuresShowTheirDialogsAndRetryGoesBackToChooseASize() throws Exception {
        // With round-up-8 off, a failure is not retried, so the failure dialogs appear instead of
        // the page restarting.
        PreferenceUtils.getPreferences(app).edit().putBoolean("UseRound8", false).apply();
        openResultPage();
        // arg1 -6404 on the completion reply brings up an alert with the music-not-found text.
        reply(12291, -6404, 0);
        AlertDialog missing = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(app.getString(R.string.original_music_not_found),
                shadowOf(missing).getMessage().toString());

        // The second page binds and sends what 8195 again, so the replies below reach it and not
        // the first page.
        VideoResultActivity page = openResultPage();
        reply(12291, -1, 0);
        assertTrue(page.saveFailed);
        AlertDialog failed = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(failed.isShowing());
        // The negative button returns to the editor, and the started intent carries isRetry set to
        // true.
        failed.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        frame();
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(VideoEditActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isRetry", false));
    }

    @Test
    public void aFailureWithRoundUp8RestartsTheSaveOnceWithoutIt() throws Exception {
        // Round-up-8 is left as the preferences give it here, unlike the previous test, so a -1
        // failure takes the retry path.
        VideoResultActivity page = openResultPage();
        reply(12291, -1, 0);
        // The page finishes and starts itself again. Round-up-8 is then off, so the retry cannot
        // repeat, and saveVideoResult stays at the -100 default because no result was stored.
        assertTrue(page.isFinishing());
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(VideoResultActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(PreferenceUtils.isRoundUp8Enabled(app));
        assertEquals(-100, PreferenceUtils.getPreferences(app).getInt("saveVideoResult", -100));
    }
}
