/*
 * Checks how a video that another app shares or views reaches the editor. It covers the
 * ShareEntryActivity intent filters, the hop through DummyActivity and MainActivity, and the
 * VideoEditActivity intent that carries the video's URI. Each activity is built from the intent
 * the previous one started, read back with next, so the chain is followed one step at a time.
 * ACTION_SEND and ACTION_VIEW run through the same loop, each over a freshly saved draft, and only
 * the last editor intent is opened to check that it loads a single clip. A viewed file that is not
 * a video stops at an error dialog.
 */
package com.jalralin.instashot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;

import com.jalralin.instashot.common.ClipManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.util.List;

/** A video shared or viewed from another app. */
@RunWith(RobolectricTestRunner.class)
public class ShareEntryActivityTest {

    /**
     * Returns and removes the earliest intent the activity started, or null when none is left, so
     * repeated calls walk the started intents in order.
     */
    private static Intent next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void sharedOrViewedVideoOpensOneEditorWithJustThatVideoOverADraft() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Writes a real MP4 into the cache dir, so the shared URI points at a file.
        Uri video = Uri.fromFile(TestVideos.writeMp4(new File(app.getCacheDir(), "shared.mp4"), 2000, 320, 240));
        Intent send = new Intent(Intent.ACTION_SEND).setType("video/mp4").putExtra(Intent.EXTRA_STREAM, video);
        Intent view = new Intent(Intent.ACTION_VIEW).setDataAndType(video, "video/mp4");
        Intent toEditor = null;
        for (Intent shared : new Intent[]{send, view}) {
            // Resolves the implicit intent through the manifest filters and expects
            // ShareEntryActivity as the first match.
            List<ResolveInfo> targets = app.getPackageManager().queryIntentActivities(shared, 0);
            assertEquals(ShareEntryActivity.class.getName(), targets.get(0).activityInfo.name);
            // The editor was left with two clips: a draft is saved.
            TwoClipEditor.saveDraft();

            // The class is set explicitly so that Robolectric builds ShareEntryActivity with this
            // intent.
            shared.setClass(app, ShareEntryActivity.class);
            Intent toDummy = next(Robolectric.buildActivity(ShareEntryActivity.class, shared).setup().get());
            assertEquals(DummyActivity.class.getName(), toDummy.getComponent().getClassName());
            assertTrue(toDummy.getBooleanExtra("FromShare", false));
            assertTrue(toDummy.getBooleanExtra("isUriSupported", false));

            Intent toMain = next(Robolectric.buildActivity(DummyActivity.class, toDummy).setup().get());
            MainActivity main = Robolectric.buildActivity(MainActivity.class, toMain).setup().get();
            toEditor = next(main);
            assertEquals(VideoEditActivity.class.getName(), toEditor.getComponent().getClassName());
            assertEquals(video.toString(), toEditor.getStringExtra("filePath"));
            // The editor intent is the only one MainActivity starts, and MainActivity then
            // finishes.
            assertNull(next(main));
            assertTrue(main.isFinishing());
        }
        TwoClipEditor.openOn(toEditor);
        // One clip shows that the draft's two clips were left out and only the shared video was
        // loaded.
        assertEquals(1, ClipManager.getInstance(app).size());
    }

    @Test
    public void viewedFileThatIsNoVideoShowsTheErrorDialog() {
        Application app = RuntimeEnvironment.getApplication();
        // The URI points at a .txt file and carries no MIME type.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.fromFile(new File(app.getCacheDir(), "notes.txt")))
                .setClass(app, ShareEntryActivity.class);
        ShareEntryActivity entry = Robolectric.buildActivity(ShareEntryActivity.class, view).setup().get();
        // Idles so the dialog posted during setup is shown before the check.
        ShadowLooper.idleMainLooper();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // The error path starts no further activity.
        assertNull(next(entry));
    }
}
