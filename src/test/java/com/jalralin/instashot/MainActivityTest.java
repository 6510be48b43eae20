/*
 * Launches MainActivity under Robolectric with external storage mounted and drives its buttons,
 * key events, permission callbacks and first-launch dialogs. It reads back started intents,
 * toasts, fragments, logs and preferences. launch builds the activity with setup and drains the
 * main looper, so work posted during creation has run before a test looks. What's New and the
 * consent dialog appear on a test's first launch and not on its second, and one test stores
 * WhatsNewShownVersion up front so that back is not taken by What's New.
 */
package com.jalralin.instashot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.view.KeyEvent;
import android.widget.ListView;

import com.jalralin.appconfig.ScreenUtils;
import com.jalralin.instashot.adapter.SettingAdapter;
import com.jalralin.instashot.adapter.SettingItem;
import com.jalralin.instashot.data.PreferenceUtils;
import com.jalralin.instashot.fragment.RemoveAdsFragment;
import com.jalralin.instashot.fragment.StoragePermissionDialogFragment;
import com.jalralin.instashot.fragment.WhatNewsFragment;
import com.jalralin.shotgallery.ui.VideoGalleryActivity;
import com.video.nin.cut.face.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The home screen with its developer switch, permission rationale, What's New and consent
 * dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    private static final String STORAGE = Manifest.permission.WRITE_EXTERNAL_STORAGE;

    @Before
    public void setUp() {
        // Code that checks the storage state finds it mounted in every test.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    private static MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    @Test
    public void homeButtonsOpenRemoveAdsGalleryAndSettings() {
        // Storage is granted up front, so the gallery button starts VideoGalleryActivity without
        // asking for permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(STORAGE);
        MainActivity activity = launch();
        // No GPU under Robolectric: the GPU test is not run and no model is stored.
        assertEquals("", PreferenceUtils.getGpuModel(activity));

        activity.findViewById(R.id.remove_ads_btn).performClick();
        ShadowLooper.idleMainLooper();
        // The remove-ads fragment is found by its class-name tag once the looper has run the
        // transaction.
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(RemoveAdsFragment.class.getName()));

        activity.findViewById(R.id.fab_action_menu).performClick();
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        assertEquals(VideoGalleryActivity.class.getName(), gallery.getComponent().getClassName());
        assertEquals("video/*", gallery.getType());
        // Opening the gallery also finishes the home screen.
        assertTrue(activity.isFinishing());

        activity.findViewById(R.id.btn_setting).performClick();
        assertEquals(SettingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tenQuickTapsOnTheHomePictureTurnOnDeveloperModeThatSettingsShows() {
        MainActivity activity = launch();
        // Ten taps in a row turn debug mode on, shown by the toast and by the stored flag.
        for (int i = 0; i < 10; i++) {
            activity.findViewById(R.id.pic_index).performClick();
        }
        assertEquals("Turn on debug mode", ShadowToast.getTextOfLatestToast());
        assertTrue(PreferenceUtils.isDebugMode(activity));

        activity.findViewById(R.id.btn_setting).performClick();
        // The intent the home screen started is given to buildActivity, so Settings opens as it
        // would from the home button.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        SettingAdapter rows = (SettingAdapter) ((ListView) settings.findViewById(R.id.setting_list)).getAdapter();
        List<Integer> ids = new ArrayList<>();
        // Row ids are collected in display order, so indexOf gives the position of the version
        // row.
        for (int i = 0; i < rows.getCount(); i++) {
            ids.add(rows.getItemIdAt(i));
        }
        // The version row (13) names the manifest's versionName; the developer rows (17 on) are shown.
        assertEquals("Video Cut " + ScreenUtils.getDebugSuffix(activity),
                ((SettingItem) rows.getItem(ids.indexOf(13))).getTitle());
        assertTrue(ids.contains(17));
    }

    @Test
    public void leftoverCrashDumpsAreDeletedInTheBackground() throws Exception {
        // A .dmp file and a text file go into the dump folder; after launch only the dump is
        // expected to be gone.
        File dumps = new File(ScreenUtils.getDumpFolder(RuntimeEnvironment.getApplication()));
        dumps.mkdirs();
        File dump = new File(dumps, "crash.dmp");
        File other = new File(dumps, "notes.txt");
        assertTrue(dump.createNewFile() && other.createNewFile());
        launch();
        // Deletion runs off the main thread, so the test polls every 10 ms for at most 200 tries,
        // about two seconds, before asserting.
        for (int i = 0; i < 200 && dump.exists(); i++) {
            Thread.sleep(10);
        }
        assertFalse(dump.exists());
        assertTrue(other.exists());
    }

    @Test
    public void backTwiceWithinThreeSecondsExits() {
        // What's New was seen already: back is not taken by it.
        PreferenceUtils.getPreferences(RuntimeEnvironment.getApplication()).edit().putInt("WhatsNewShownVersion", 0).apply();
        MainActivity activity = launch();
        // The first back press only shows the exit tip toast and leaves the activity open.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        ShadowLooper.idleMainLooper();
        assertEquals(activity.getString(R.string.exit_tip), ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        // A second press within the window finishes the activity and kills the process, which
        // ShadowProcess records.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void deniedStoragePermissionShowsRationaleThatOpensSettings() {
        MainActivity activity = launch();
        activity.findViewById(R.id.fab_action_menu).performClick();
        // Without a grant, the gallery button asks for storage with request code 123.
        assertEquals(123, shadowOf(activity).getLastRequestedPermission().requestCode);
        // Reading the queued start here means the next read returns the settings intent.
        shadowOf(activity).getNextStartedActivity();

        // Denied with no rationale left to show: the app's own rationale points to the settings.
        activity.onRequestPermissionsResult(123, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        ShadowLooper.idleMainLooper();
        // The rationale is a support AlertDialog inside a DialogFragment; its positive button
        // opens this app's details page in system settings.
        DialogFragment rationale = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(StoragePermissionDialogFragment.class.getName());
        ((android.support.v7.app.AlertDialog) rationale.getDialog())
                .getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        Intent settings = shadowOf(activity).getNextStartedActivity();
        assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.getAction());
        assertEquals("package:" + activity.getPackageName(), settings.getDataString());

        // Granted: the pick goes on to the gallery.
        activity.onRequestPermissionsResult(123, new String[]{STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(VideoGalleryActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void whatsNewShowsOnFirstLaunchOnlyAndBackClosesIt() {
        // The clock is advanced 500 ms so that work posted with a delay during the first launch
        // runs before What's New is looked up.
        MainActivity first = launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertTrue(first.getSupportFragmentManager().findFragmentByTag(WhatNewsFragment.class.getName()) != null);

        // Back while What's New is open closes it and shows no exit toast.
        first.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertNull(first.getSupportFragmentManager().findFragmentByTag(WhatNewsFragment.class.getName()));
        assertNull(ShadowToast.getLatestToast());

        // The second launch reads the preferences the first one left, and What's New does not
        // return.
        MainActivity second = launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        assertNull(second.getSupportFragmentManager().findFragmentByTag(WhatNewsFragment.class.getName()));
    }

    @Test
    public void consentDialogOnFirstLaunchTellsTheListeners() {
        launch();
        AlertDialog consent = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(consent.isShowing());
        consent.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        // Accepting reaches both listeners, seen through their log tags, and the launch count
        // stands at 1.
        assertEquals("granted=true", ShadowLog.getLogsForTag("AnalyticsConsent").get(0).msg);
        assertEquals("consent true", ShadowLog.getLogsForTag("MobvistaReporter").get(0).msg);
        assertEquals(1, PreferenceUtils.getLaunchCount(RuntimeEnvironment.getApplication()));

        // Resetting clears the latest dialog, so null after the second launch means no new consent
        // dialog was shown.
        ShadowDialog.reset();
        launch();
        assertNull(ShadowDialog.getLatestDialog());
    }
}
