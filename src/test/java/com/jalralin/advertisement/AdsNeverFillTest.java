/*
 * Runs an unpaid app through each ad entry point under Robolectric: the app wall, interstitials,
 * the banner and cross-promotion. It checks that each one asks for an ad, gets nothing, shows
 * nothing, and leaves the screen running.
 */
package com.jalralin.advertisement;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jalralin.advertisement.card.MoPubBannerManager;
import com.jalralin.advertisement.interstitial.InterstitialAdManager;
import com.jalralin.advertisement.interstitial.InterstitialAdType;
import com.jalralin.ads.AdSwitchChecker;
import com.jalralin.ads.AdSwitchTesting;
import com.jalralin.instashot.FunnyAdActivity;
import com.jalralin.instashot.data.ActivityHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AdsNeverFillTest {

    @Test
    public void eachAdAsksTheNetworkWhichFillsNothingAndTheScreenGoesOn() {
        Application app = RuntimeEnvironment.getApplication();
        // Resets AdSwitchChecker so that it binds to this test's application and not to one kept
        // from an earlier test.
        AdSwitchTesting.reset();
        // Unpaid: ads are on.
        assertTrue(AdSwitchChecker.getInstance(app).shouldShowAds());

        // The app wall opens and stays empty.
        FunnyAdActivity wall = Robolectric.buildActivity(FunnyAdActivity.class).setup().get();
        ViewGroup content = wall.findViewById(android.R.id.content);
        // The wall's layout root under the content view has no children, so no ad entries were
        // added.
        assertEquals(0, ((ViewGroup) content.getChildAt(0)).getChildCount());
        assertFalse(wall.isFinishing());

        // The interstitial after a save is never shown.
        ActivityHolder.activity = wall;
        try {
            InterstitialAdManager.preloadAd(wall, InterstitialAdType.AD_TYPE_VIDEO_AFTER_SAVE);
            assertFalse(InterstitialAdManager.showAd(InterstitialAdType.AD_TYPE_VIDEO_AFTER_SAVE));
            // REMOVE_WATERMARK was never preloaded and also shows nothing.
            assertFalse(InterstitialAdManager.showAd(InterstitialAdType.AD_TYPE_REMOVE_WATERMARK));

            // No banner to place: the container is left empty.
            MoPubBannerManager.getInstance().loadBanner();
            FrameLayout container = new FrameLayout(wall);
            // attachBanner returns false and adds no view to the container.
            assertFalse(MoPubBannerManager.getInstance().attachBanner(container));
            assertEquals(0, container.getChildCount());
        } finally {
            ActivityHolder.activity = null;
        }

        // The cross-promotion card has nothing to show.
        CrossPromoteManager promote = CrossPromoteManager.getInstance();
        assertFalse(promote.hasAds());
        // Moving to the next ad on an empty set still leaves no package name.
        promote.nextAd();
        assertNull(promote.getPackageName());
    }
}
