/*
 * Turns the ad events of one interstitial type into analytics events named after that type, and
 * keeps InterstitialAdManager's static state in step with them.
 */
package com.jalralin.advertisement.interstitial;

import com.jalralin.instashot.ga.AnalyticsTracker;
import com.cc.promote.listener.AdListener;

final class InterstitialAdListener implements AdListener {
    final InterstitialAdType adType;

    InterstitialAdListener(InterstitialAdType adType2) {
        adType = adType2;
    }

    @Override
    public final void onAdLoaded() {
        AnalyticsTracker.trackEvent(adType.name(), "AdLoad");
    }

    @Override
    public final void onAdClicked() {
        AnalyticsTracker.trackEvent(adType.name(), "AdClicked");
    }

    @Override
    public final void onAdClosed() {
        AnalyticsTracker.trackEvent(adType.name(), "AdClosed");
        // The close callback runs at most once and is then cleared, so a later close does not
        // repeat it.
        if (InterstitialAdManager.closeCallback != null) {
            InterstitialAdManager.closeCallback.run();
            InterstitialAdManager.closeCallback = null;
        }
    }

    @Override
    public final void onAdFailed() {
        AnalyticsTracker.trackEvent(adType.name(), "AdFailed");
        // Dropping the failed entry lets preloadAd create a fresh ad, because it only loads for
        // types absent from the map.
        if (InterstitialAdManager.loadedAds != null) {
            InterstitialAdManager.loadedAds.remove(adType);
        }
    }
}
