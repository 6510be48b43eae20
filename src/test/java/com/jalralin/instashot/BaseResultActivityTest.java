/*
 * Launches VideoResultActivity on a small MP4 written to the save folder and marked as saved, with
 * the share target apps registered in the shadow package manager. The tests press share buttons,
 * dialog buttons and the thumbnail, then inspect the intents and fragments the page produces.
 * setUp clears FileProvider's cached roots and runs io work inline before the activity is built,
 * so the share Uri already exists once share() has drained the main looper. Each started intent is
 * taken off the shadow's queue when read, so the order of clicks and reads in a test matters.
 */
package com.jalralin.instashot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.FileProvider;
import android.view.ViewGroup;
import android.widget.ListView;

import com.jalralin.instashot.common.ShareUriProvider;
import com.jalralin.instashot.data.PreferenceUtils;
import com.jalralin.instashot.fragment.NotInstalledAppFragment;
import com.jalralin.instashot.fragment.video.VideoPreviewFragment;
import com.video.nin.cut.face.R;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Map;

/** The saved video goes to each share target; when the rate prompt may come. */
@RunWith(RobolectricTestRunner.class)
public class BaseResultActivityTest {
    private Application app;
    private VideoResultActivity page;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // FileProvider keeps the roots it resolved; each test has another external storage folder.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        // setAccessible lets reflection read the static field whatever its access modifier, so its
        // map can be cleared.
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // The share Uri is made on the io scheduler; here it is made at once.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        // Only these five packages are installed, one for each direct share button; YouTube and
        // Gmail are absent, so those buttons take the not-installed and chooser paths.
        for (String packageName : new String[]{"com.instagram.android", "com.whatsapp", "com.facebook.katana",
                "com.facebook.orca", "com.twitter.android"}) {
            PackageInfo packageInfo = new PackageInfo();
            packageInfo.packageName = packageName;
            packageInfo.applicationInfo = new ApplicationInfo();
            packageInfo.applicationInfo.packageName = packageName;
            shadowOf(app.getPackageManager()).installPackage(packageInfo);
        }
        // The extras give the file path, mime type and saved flag; the saved flag is what
        // videoSaveCompleted reflects in the first test.
        File saved = new File(PreferenceUtils.getSavePath(app), "Video Cut_saved.mp4");
        saved.getParentFile().mkdirs();
        TestVideos.writeMp4(saved, 2000, 640, 360);
        Intent intent = new Intent(app, VideoResultActivity.class)
                .putExtra("media file path result", saved.getPath())
                .putExtra("media file mime type", "video/mp4")
                .putExtra("media file is saved", true);
        // setup() takes the activity through create, start and resume, so its views and listeners
        // are ready to click.
        page = Robolectric.buildActivity(VideoResultActivity.class, intent).setup().get();
    }

    @After
    public void tearDown() {
        // Puts back the default io scheduler so the inline one does not carry into other test
        // classes.
        RxJavaPlugins.reset();
    }

    /**
     * Clicks a button, drains the main looper so posted work runs, and returns the next started
     * intent, or null when the click started nothing.
     */
    private Intent share(int buttonId) {
        page.findViewById(buttonId).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(page).getNextStartedActivity();
    }

    /**
     * A direct share is an ACTION_SEND of video/mp4 whose stream is a content Uri under the app's
     * own provider authority.
     */
    private static void assertSharesVideo(Intent intent) {
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("video/mp4", intent.getType());
        Uri uri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", uri.getScheme());
        assertEquals(ShareUriProvider.AUTHORITY, uri.getAuthority());
    }

    @Test
    public void eachShareButtonSendsTheVideoToItsApp() {
        assertTrue(page.videoSaveCompleted);
        int[] buttons = {R.id.share_with_instagram, R.id.share_with_whatsapp, R.id.share_with_facebook,
                R.id.share_with_messenger, R.id.share_witdh_twitter};
        String[] packages = {"com.instagram.android", "com.whatsapp", "com.facebook.katana",
                "com.facebook.orca", "com.twitter.android"};
        // buttons and packages are parallel arrays: the i-th button must start an intent addressed
        // to the i-th package.
        for (int i = 0; i < buttons.length; i++) {
            Intent intent = share(buttons[i]);
            assertSharesVideo(intent);
            assertEquals(packages[i], intent.getPackage());
        }

        // E-mail without Gmail, and "other", go through the chooser.
        for (int button : new int[]{R.id.share_with_email, R.id.share_with_other}) {
            Intent chooser = share(button);
            assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
            assertSharesVideo(chooser.getParcelableExtra(Intent.EXTRA_INTENT));
        }

        // YouTube is not installed: the page offers the store instead of sharing.
        assertNull(share(R.id.share_with_youtube));
        // The not-installed dialog is found by its class-name tag; its download button opens a
        // view intent whose data ends with the YouTube package.
        DialogFragment notInstalled = (DialogFragment) page.getSupportFragmentManager()
                .findFragmentByTag(NotInstalledAppFragment.class.getName());
        assertNotNull(notInstalled);
        notInstalled.getView().findViewById(R.id.btn_download_app).performClick();
        Intent store = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertTrue(store.getDataString().endsWith("com.google.android.youtube"));
    }

    @Test
    public void historyTagsAreCopiedAndSharedToInstagramAfterTheCropHintOnce() {
        // A tag set picked on the history screen comes back to the page (request 12288).
        PreferenceUtils.getPreferences(app).edit().putString("HistoryTags", "[\"#cut #video\"]").apply();
        // One stored tag set means the history list has a single row, so item 0 is that tag set.
        HistoryTagAcitivity history = Robolectric.buildActivity(HistoryTagAcitivity.class).setup().get();
        ListView list = (ListView) ((ViewGroup) history.findViewById(android.R.id.content)).getChildAt(0);
        shadowOf(list).performItemClick(0);
        // Clicking the row finishes the history screen with RESULT_OK; the test hands its result
        // code and intent to the page's onActivityResult itself.
        assertTrue(history.isFinishing());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(history).getResultCode());
        page.onActivityResult(12288, shadowOf(history).getResultCode(), shadowOf(history).getResultIntent());
        // The picked tags end up as the first item of the clipboard's primary clip.
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("#cut #video", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // The tags dialog's history button opens the history screen again.
        AlertDialog tags = ShadowAlertDialog.getLatestAlertDialog();
        // The neutral button starts the history screen for result under the same request code,
        // 12288, that the page's onActivityResult expects.
        tags.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        assertEquals(12288, shadowOf(page).getNextStartedActivityForResult().requestCode);
        assertEquals(HistoryTagAcitivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());

        // Copy and share: the crop hint comes first, its share button sends to Instagram.
        page.onActivityResult(12288, android.app.Activity.RESULT_OK, shadowOf(history).getResultIntent());
        // The positive button is copy-and-share; after idling, nothing has started yet because the
        // crop hint fragment is shown first.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shadowOf(page).getNextStartedActivity());
        DialogFragment hint = (DialogFragment) page.getSupportFragmentManager().findFragmentByTag("InsCropHintFragment");
        // The hint's share button sends to Instagram and records the hint as shown, which the next
        // round depends on.
        hint.getView().findViewById(R.id.btn_share).performClick();
        Intent instagram = shadowOf(page).getNextStartedActivity();
        assertSharesVideo(instagram);
        assertEquals("com.instagram.android", instagram.getPackage());
        assertTrue(PreferenceUtils.isInsCropHintShown(app));

        // The hint has been seen: the next copy-and-share goes straight to Instagram.
        page.onActivityResult(12288, android.app.Activity.RESULT_OK, shadowOf(history).getResultIntent());
        // With the hint recorded, the positive button alone starts the Instagram share.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.instagram.android", shadowOf(page).getNextStartedActivity().getPackage());
    }

    @Test
    public void thumbnailOpensThePreviewAndBackClosesIt() {
        // Tapping the thumbnail both adds VideoPreviewFragment and sets hasShared.
        page.findViewById(R.id.results_page_preview_layout).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        VideoPreviewFragment preview = (VideoPreviewFragment) page.getSupportFragmentManager()
                .findFragmentByTag(VideoPreviewFragment.class.getName());
        assertNotNull(preview);
        assertTrue(page.hasShared);
        page.onBackPressed();
        // idleFor advances the clock one second, so work the back press posts with a delay also
        // runs before isAdded is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertFalse(preview.isAdded());
    }

    @Test
    public void ratePromptNeedsSavesAShareAndTheAfterSaveAd() {
        page.hasShared = true;
        // The share is dated two seconds back, so at this point the save count is the condition
        // being tested, and 2 is not enough.
        page.shareStartTime = System.currentTimeMillis() - 2000L;
        PreferenceUtils.setSaveCount(app, 2);
        assertFalse(page.shouldShowRate());
        // Three saves and a share: the prompt still waits for the after-save interstitial, which
        // the ad stand-in never fills, so the last prompt time stays unset.
        PreferenceUtils.setSaveCount(app, 3);
        assertFalse(page.shouldShowRate());
        assertEquals(0L, PreferenceUtils.getLastRateTime(app));
    }
}
