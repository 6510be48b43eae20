/*
 * Checks that the app's launcher intent resolves to DummyActivity, and that the activity starts
 * MainActivity with the WidgetProvider extra and then finishes. It also checks that each launch
 * brings the remove-ads flag in BillingPreferences in line with the purchases on record. Each
 * launch is followed by idleMainLooper before the flag is read, so posted billing callbacks have
 * run.
 */
package com.jalralin.instashot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.android.billingclient.api.b_2;
import com.jalralin.instashot.billing.BillingPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The launcher entry: it hands its extras on to the home screen and restores the purchase. */
@RunWith(RobolectricTestRunner.class)
public class DummyActivityTest {

    @Test
    public void launcherOpensHomeWithTheExtrasItWasGiven() {
        Application app = RuntimeEnvironment.getApplication();
        // setPackage limits resolution to this app's own activities.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        assertEquals(DummyActivity.class.getName(),
                app.getPackageManager().resolveActivity(launcher, 0).activityInfo.name);

        DummyActivity dummy = Robolectric.buildActivity(DummyActivity.class,
                new Intent(app, DummyActivity.class).putExtra("WidgetProvider", "video")).setup().get();
        Intent home = shadowOf(dummy).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("video", home.getStringExtra("WidgetProvider"));
        // DummyActivity finishes itself right after starting the home screen.
        assertTrue(dummy.isFinishing());
    }

    @Test
    public void launchRestoresTheRemoveAdsPurchase() {
        Application app = RuntimeEnvironment.getApplication();
        // A flag left from before, with nothing purchased: the launch clears it.
        BillingPreferences.setRemoveAdsPurchased(app, true);
        Robolectric.buildActivity(DummyActivity.class).setup();
        ShadowLooper.idleMainLooper();
        assertFalse(BillingPreferences.isRemoveAdsPurchased(app));

        b_2.recordTestPurchase("xxxxxxxxxxtube.vip", "dummy-token");
        try {
            Robolectric.buildActivity(DummyActivity.class).setup();
            ShadowLooper.idleMainLooper();
            assertTrue(BillingPreferences.isRemoveAdsPurchased(app));
        } finally {
            // The cleanup passes the same token as the recorded purchase and sits in finally, so
            // it runs even when the assertion fails.
            b_2.a(app).a(null).a().a("dummy-token", (code, purchaseToken) -> { });
            ShadowLooper.idleMainLooper();
        }
    }
}
