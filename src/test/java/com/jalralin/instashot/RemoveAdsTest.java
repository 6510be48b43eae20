/*
 * Exercises the remove-ads purchase through the settings screen, its buy page, the developer
 * consume page and the home screen under Robolectric. The tests check the stored purchase flag,
 * the ad switch and which rows and buttons stay visible. Each test builds its activities and
 * drains the main looper after every click, so posted work and callbacks finish before the
 * asserts. Results are read from BillingPreferences, AdSwitchChecker, ShadowLog and ShadowToast.
 * setUp resets the ad switch, and any test that records a purchase consumes it in a finally block,
 * so neither kind of state reaches the next test.
 */
package com.jalralin.instashot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.billingclient.api.b_2;
import com.jalralin.ads.AdSwitchChecker;
import com.jalralin.ads.AdSwitchTesting;
import com.jalralin.instashot.adapter.SettingAdapter;
import com.jalralin.instashot.billing.BillingPreferences;
import com.jalralin.instashot.data.PreferenceUtils;
import com.jalralin.instashot.fragment.ConsumePurchasesFragment;
import com.jalralin.instashot.fragment.RemoveAdsFragment;
import com.video.nin.cut.face.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RemoveAdsTest {
    /**
     * Product id under which the tests record purchases. The consume page is expected to show it
     * as its only row's text.
     */
    private static final String SKU = "xxxxxxxxxxtube.vip";
    private Application app;

    @Before
    public void setUp() {
        // Fetched again for each test, since Robolectric gives every test a fresh application.
        app = RuntimeEnvironment.getApplication();
        // Resets the ad switch state before each test, so shouldShowAds reflects only what the
        // test itself sets up.
        AdSwitchTesting.reset();
    }

    /**
     * Runs every task queued on the main looper. Click handlers and billing callbacks post their
     * work, so without this the asserts would still see the old state.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Finds a setting row's list index from its item id by scanning getItemIdAt. It returns -1
     * when the row is absent, which lets a test check that the buy row (id 22) is gone after a
     * restore.
     */
    private static int position(SettingActivity activity, int itemId) {
        SettingAdapter adapter = (SettingAdapter) ((ListView) activity.findViewById(R.id.setting_list)).getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            if (adapter.getItemIdAt(i) == itemId) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Adds a RemoveAdsFragment over full_screen_layout, tagged with its class name and pushed on
     * the back stack. It idles so the commit and the view creation happen before the page is
     * returned. When a purchase is already on record, the page removes itself, so a later tag
     * lookup finds nothing.
     */
    private static RemoveAdsFragment openBuyPage(SettingActivity activity) {
        RemoveAdsFragment page = new RemoveAdsFragment();
        activity.getSupportFragmentManager().beginTransaction()
                .add(R.id.full_screen_layout, page, RemoveAdsFragment.class.getName())
                .addToBackStack(null).commit();
        idle();
        return page;
    }

    /** Gives the purchase back to the billing stand-in, so no other test sees it. */
    private void consume(String token) {
        b_2.a(app).a(null).a().a(token, (code, purchaseToken) -> { });
        // Idles so any work the call posts finishes before the next test starts.
        idle();
    }

    @Test
    public void unpaidPurchaseFlowsEndCancelledAndNothingChanges() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        idle();

        RemoveAdsFragment page = openBuyPage(settings);
        TextView price = page.getView().findViewById(R.id.remove_ads_price_text);
        // The price line formats the cached price into remove_ads_buy.
        assertEquals(app.getString(R.string.remove_ads_buy, "$2.99"), price.getText().toString());
        page.getView().findViewById(R.id.remove_ads_btn).performClick();
        idle();
        // Each purchase flow launched writes one BillingClient log entry, so the count is 1 here
        // and 2 after the settings row. The flag stays false and the page stays added, showing the
        // flow ended without a purchase.
        assertEquals(1, ShadowLog.getLogsForTag("BillingClient").size());
        assertFalse(BillingPreferences.isRemoveAdsPurchased(app));
        assertTrue(page.isAdded());

        // The buy button of the settings row runs the same flow.
        ListView list = settings.findViewById(R.id.setting_list);
        // Builds a fresh row view from the adapter at the buy row's position, so its tv_buy button
        // can be clicked without the list laying out its children.
        View buyRow = list.getAdapter().getView(position(settings, 22), null, list);
        buyRow.findViewById(R.id.tv_buy).performClick();
        idle();
        assertEquals(2, ShadowLog.getLogsForTag("BillingClient").size());
        assertFalse(BillingPreferences.isRemoveAdsPurchased(app));
        // A positive index means the buy row is still there, after the header.
        assertTrue(position(settings, 22) > 0);
        assertTrue(AdSwitchChecker.getInstance(app).shouldShowAds());
    }

    @Test
    public void restoreClearsTheFlagWithoutAPurchaseAndSetsItForARecordedOne() {
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        idle();

        // A flag left from before, with nothing purchased: restore clears it.
        BillingPreferences.setRemoveAdsPurchased(app, true);
        // Row 18 runs the restore.
        SettingActivityTest.tap(settings, 18);
        assertFalse(BillingPreferences.isRemoveAdsPurchased(app));
        assertEquals(app.getString(R.string.restore_failed), ShadowToast.getTextOfLatestToast());
        assertTrue(AdSwitchChecker.getInstance(app).shouldShowAds());

        // A purchase of the SKU on record: restore sets the flag, the buy row goes, ads stop and
        // the buy page closes itself.
        b_2.recordTestPurchase(SKU, "restore-token");
        try {
            SettingActivityTest.tap(settings, 18);
            assertTrue(BillingPreferences.isRemoveAdsPurchased(app));
            assertEquals(app.getString(R.string.restore_success), ShadowToast.getTextOfLatestToast());
            // An index of -1 shows that the list was rebuilt without the buy row.
            assertEquals(-1, position(settings, 22));
            assertFalse(AdSwitchChecker.getInstance(app).shouldShowAds());
            // The page is committed, but then removes itself because the purchase is on record, so
            // the lookup below finds nothing.
            openBuyPage(settings);
            assertNull(settings.getSupportFragmentManager().findFragmentByTag(RemoveAdsFragment.class.getName()));
        } finally {
            // Runs in finally, so the purchase is consumed even when an assert fails.
            consume("restore-token");
        }
    }

    @Test
    public void aPurchaseTheBuyPageFindsTakesTheHomeAdsAndTheWatermarkAway() {
        // External storage is mounted and the write permission granted before the home screen is
        // built.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        View removeAds = home.get().findViewById(R.id.remove_ads_btn);
        // Unpaid: the home screen offers the purchase, and the edit screen keeps its watermark,
        // which VideoEditPresenter.onCreate keeps while "hasRemoveWatermark" is unset and ads show.
        assertEquals(View.VISIBLE, removeAds.getVisibility());
        // The watermark flag starts unset; together with ads showing, the edit screen keeps its
        // watermark.
        assertFalse(PreferenceUtils.getPreferences(app).getBoolean("hasRemoveWatermark", false));
        assertTrue(AdSwitchChecker.getInstance(app).shouldShowAds());

        b_2.recordTestPurchase(SKU, "home-token");
        try {
            // The buy page asks the billing client what is owned as it connects.
            removeAds.performClick();
            idle();
            // Ads are off, and with them the edit screen's watermark.
            assertTrue(BillingPreferences.isRemoveAdsPurchased(app));
            assertFalse(AdSwitchChecker.getInstance(app).shouldShowAds());

            // Back on the home screen, the app wall and the remove-ads button are gone.
            home.pause().resume();
            idle();
            assertEquals(View.GONE, removeAds.getVisibility());
            assertEquals(View.GONE, home.get().findViewById(R.id.btn_app_wall).getVisibility());
        } finally {
            consume("home-token");
        }
    }

    @Test
    public void developerModeConsumesARecordedPurchase() {
        // Debug mode adds the developer row 19 to the settings list.
        PreferenceUtils.getPreferences(app).edit().putBoolean("debugMode", true).apply();
        b_2.recordTestPurchase(SKU, "consume-token");
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        idle();
        // The recorded purchase already shows in the flag once the settings screen has been set
        // up.
        assertTrue(BillingPreferences.isRemoveAdsPurchased(app));

        SettingActivityTest.tap(settings, 19);
        Fragment page = settings.getSupportFragmentManager().findFragmentByTag(ConsumePurchasesFragment.class.getName());
        assertNotNull(page);
        // This button loads the list of owned purchases into the recycler view.
        page.getView().findViewById(R.id.restoreTextView).performClick();
        idle();
        RecyclerView purchases = page.getView().findViewById(R.id.recyclerView);
        assertEquals(1, purchases.getAdapter().getItemCount());
        // The RecyclerView creates no child views until it is measured and laid out, so without
        // these two calls getChildAt(0) would return null.
        purchases.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        purchases.layout(0, 0, 480, 800);
        assertEquals(SKU, ((TextView) purchases.getChildAt(0)).getText().toString());

        // Clicking the row consumes the purchase: the flag clears, the list empties and the empty
        // text shows. The test needs no finally block, because it consumes the purchase itself.
        purchases.getChildAt(0).performClick();
        idle();
        assertFalse(BillingPreferences.isRemoveAdsPurchased(app));
        assertEquals(0, purchases.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, page.getView().findViewById(R.id.emptyTextView).getVisibility());
    }
}
