/*
 * Drives the settings screen under Robolectric by tapping rows by item id and checking what each
 * one opens, stores or starts. The shared entry point is tap, which RemoveAdsTest also uses. It
 * finds the row's position among rowIds, builds the row view from the adapter, performs the item
 * click and drains the main looper. Started intents are read from the activity's shadow and
 * unwrapped from choosers by sent. Fragments are checked by their class-name tag and popped with
 * back. Before each test, setUp mounts external storage, grants the write permission and resets
 * the ad switch.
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
import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cc.promote.activity.PolicyActivity;
import com.jalralin.ads.AdSwitchTesting;
import com.jalralin.instashot.adapter.FolderSelectorAdapter;
import com.jalralin.instashot.adapter.SettingAdapter;
import com.jalralin.instashot.adapter.SettingItem;
import com.jalralin.instashot.data.PreferenceUtils;
import com.jalralin.instashot.fragment.AcknowledgeFragment;
import com.jalralin.instashot.fragment.ConsumePurchasesFragment;
import com.jalralin.instashot.fragment.FolderSelectorFragment;
import com.jalralin.instashot.fragment.QAndAFragment;
import com.video.nin.cut.face.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private Application app;
    private SharedPreferences prefs;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The same preference store the app reads, so values seeded here before an activity is
        // built are what its onCreate sees.
        prefs = PreferenceUtils.getPreferences(app);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        AdSwitchTesting.reset();
    }

    private static SettingAdapter adapter(SettingActivity activity) {
        return (SettingAdapter) ((ListView) activity.findViewById(R.id.setting_list)).getAdapter();
    }

    /**
     * Item ids in display order, for example 0, 1, 18 … 22 in debug mode. Tests look rows up by id
     * because the order changes with debug mode and purchase state.
     */
    private static List<Integer> rowIds(SettingActivity activity) {
        List<Integer> ids = new ArrayList<>();
        for (int i = 0; i < adapter(activity).getCount(); i++) {
            ids.add(adapter(activity).getItemIdAt(i));
        }
        return ids;
    }

    /** Taps the row with this id as a user would, and lets the posted work run. */
    static void tap(SettingActivity activity, int itemId) {
        ListView list = activity.findViewById(R.id.setting_list);
        int position = rowIds(activity).indexOf(itemId);
        // The message names the id, so a failing test shows which row was missing.
        assertTrue("row " + itemId, position >= 0);
        // The row is built from the adapter instead of taken from the list's children, which need
        // not exist in a list that was never laid out.
        View row = adapter(activity).getView(position, null, list);
        // Passes the position as both the position and the id, so the activity's item-click
        // handler runs as it would for a real tap.
        list.performItemClick(row, position, position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Share and mail rows may wrap their intent in ACTION_CHOOSER with the real one in
     * EXTRA_INTENT. This unwraps it and returns any other intent as it is.
     */
    private static Intent sent(Intent started) {
        return Intent.ACTION_CHOOSER.equals(started.getAction())
                ? (Intent) started.getParcelableExtra(Intent.EXTRA_INTENT) : started;
    }

    private static boolean shown(SettingActivity activity, Class<?> fragment) {
        return activity.getSupportFragmentManager().findFragmentByTag(fragment.getName()) != null;
    }

    private static void back(SettingActivity activity) {
        // The pop runs at once rather than being queued, so the next tap starts with the fragment
        // removed.
        activity.getSupportFragmentManager().popBackStackImmediate();
    }

    @Test
    public void eachRowDoesWhatItsHandlerSays() {
        // Seeds debug mode, which adds row 19, along with the feedback address and the policy
        // base. apply happens before the activity is built, so its list reads these values.
        prefs.edit().putBoolean("debugMode", true)
                .putString("feedbackEmail", "support@127.0.0.1")
                .putString("privacyPolicyUrl", "http://127.0.0.1:8765/").apply();
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        // The header first and not tappable, the user rows in the order they are built, the
        // developer rows, then the remove-ads buy row with the cached price.
        assertEquals(Arrays.asList(0, 1, 18, 2, 3, 20, 6, 7, 8, 9, 10, 21, 11, 12, 13, 17, 15, 4, 19, 22),
                rowIds(activity));
        assertFalse(adapter(activity).isEnabled(0));
        // Index 19 is the buy row, id 22, as the list above shows.
        SettingItem buyRow = (SettingItem) adapter(activity).getItem(19);
        assertEquals(app.getString(R.string.remove_ads_buy, "$2.99"), buyRow.getDescription());

        tap(activity, 3);
        assertTrue(shown(activity, FolderSelectorFragment.class));
        back(activity);

        tap(activity, 20);
        assertTrue(shown(activity, QAndAFragment.class));
        // Opening the Q&A page clears its hint flag.
        assertFalse(prefs.getBoolean("showQAHint", true));
        back(activity);

        tap(activity, 21);
        assertTrue(shown(activity, AcknowledgeFragment.class));
        back(activity);

        tap(activity, 19);
        assertTrue(shown(activity, ConsumePurchasesFragment.class));
        back(activity);

        // The tags switch starts off and is stored on; the hardware codec switch starts on and is
        // stored off.
        tap(activity, 2);
        assertTrue(prefs.getBoolean("addTagsEnabled", false));
        tap(activity, 15);
        assertFalse(prefs.getBoolean("isTurnOnHWCodec", true));

        // Row 4 opens the codec dialog. Checking btn_codec_2 and pressing OK stores 1 under
        // video_codec.
        tap(activity, 4);
        AlertDialog codec = ShadowAlertDialog.getLatestAlertDialog();
        ((RadioGroup) codec.findViewById(R.id.codec_radiogroup)).check(R.id.btn_codec_2);
        codec.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, prefs.getInt("video_codec", -1));

        tap(activity, 8);
        // Row 8 shows a dialog whose title is checked as the literal "Rate us".
        assertEquals("Rate us", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        tap(activity, 9);
        Intent translate = sent(shadowOf(activity).getNextStartedActivity());
        assertEquals(app.getString(R.string.help_translate_subject), translate.getStringExtra(Intent.EXTRA_SUBJECT));

        tap(activity, 6);
        Intent feedback = sent(shadowOf(activity).getNextStartedActivity());
        assertEquals(Intent.ACTION_SEND, feedback.getAction());
        assertEquals("support@127.0.0.1", feedback.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals(app.getString(R.string.feedback_subject), feedback.getStringExtra(Intent.EXTRA_SUBJECT));

        tap(activity, 7);
        Intent share = sent(shadowOf(activity).getNextStartedActivity());
        assertEquals("text/html", share.getType());

        tap(activity, 11);
        // The policy row starts PolicyActivity directly, not through a chooser, with the stored
        // base URL extended by the policy page path.
        Intent policy = shadowOf(activity).getNextStartedActivity();
        assertEquals(PolicyActivity.class.getName(), policy.getComponent().getClassName());
        assertEquals("http://127.0.0.1:8765/android/privacypolicy.html", policy.getStringExtra("url"));

        // Language: the choice is stored and the screen restarts in it.
        tap(activity, 1);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Item 1 is stored as language 1, switches the configuration to Spanish and finishes the
        // screen so it can restart.
        shadowOf(dialog).clickOnItem(1);
        assertEquals(1, prefs.getInt("language", -1));
        assertEquals("es", app.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertTrue(activity.isFinishing());
        assertEquals(SettingActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // A new activity is built, since the first one is finishing. Its language row shows the
        // chosen language's own name.
        SettingActivity restarted = Robolectric.buildActivity(SettingActivity.class).setup().get();
        ListView list = restarted.findViewById(R.id.setting_list);
        View languageRow = adapter(restarted).getView(1, null, list);
        assertEquals("Español", ((TextView) languageRow.findViewById(R.id.item_description)).getText().toString());
    }

    @Test
    public void savePathListsWritableFoldersAndKeepsTheOneChosen() throws Exception {
        // Works in a folder under the app's external files dir. It holds a visible Movies folder
        // and a hidden one, and is stored as the current save path.
        File root = new File(app.getExternalFilesDir(null), "root");
        new File(root, "Movies").mkdirs();
        new File(root, ".hidden").mkdirs();
        prefs.edit().putString("savePath", root.getAbsolutePath()).apply();
        File movies = new File(root, "Movies");
        // Only Movies gets StatFs stats, and the listing is expected to hold Movies alone.
        ShadowStatFs.registerStats(movies, 100000, 100000, 100000);
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();

        tap(activity, 3);
        FolderSelectorFragment selector = (FolderSelectorFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(FolderSelectorFragment.class.getName());
        assertNotNull(selector);
        TextView path = selector.getView().findViewById(R.id.selectedPathTextView);
        assertEquals(root.getAbsolutePath(), path.getText().toString());
        RecyclerView folders = selector.getView().findViewById(R.id.recyclerView);
        List<File> listed = ((FolderSelectorAdapter) folders.getAdapter()).getData();
        assertEquals(Arrays.asList(new File(root, "Movies")), listed);

        // Opening "Movies" and applying keeps it as the save path, shown in its row.
        selector.onItemClick(null, null, 0);
        assertEquals(movies.getAbsolutePath(), path.getText().toString());
        selector.getView().findViewById(R.id.applyImageView).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(movies.getAbsolutePath(), prefs.getString("savePath", null));
        assertTrue(prefs.getBoolean("IsSavePathChanged", false));
        // Applying leaves no test.xml behind in the chosen folder.
        assertFalse(new File(movies, "test.xml").exists());
        // Applying also closes the selector.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(FolderSelectorFragment.class.getName()));
        SettingItem savePathRow = (SettingItem) adapter(activity).getItem(rowIds(activity).indexOf(3));
        assertEquals(movies.getAbsolutePath(), savePathRow.getDescription());
        // The rebuilt list's buy row still starts the purchase, which the billing stand-in cancels.
        ListView list = activity.findViewById(R.id.setting_list);
        adapter(activity).getView(rowIds(activity).indexOf(22), null, list).findViewById(R.id.tv_buy).performClick();
        // Robolectric starts each test with empty logs, so one entry means one purchase flow
        // started from the rebuilt row.
        assertEquals(1, ShadowLog.getLogsForTag("BillingClient").size());

        // Choosing the same folder again changes nothing.
        prefs.edit().putBoolean("IsSavePathChanged", false).apply();
        activity.setSavePath(movies.getAbsolutePath());
        assertFalse(prefs.getBoolean("IsSavePathChanged", false));
    }
}
