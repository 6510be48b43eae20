/*
 * Keeps at most one preloaded interstitial per slot in a static map and shows it on request.
 * preloadAd fills a slot when ads are enabled, an activity is current and, for the after-save
 * types, InterstitialConfig allows it. showAd maps unlock and watermark requests onto the
 * after-save slots, shows a loaded ad, empties its slot and records the time since the previous
 * interstitial. InterstitialAdListener removes slots whose ad failed and runs closeCallback when
 * an ad closes.
 */
package com.jalralin.advertisement.interstitial;

import android.app.Activity;
import android.content.Context;

import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.ads.AdSwitchChecker;
import com.jalralin.instashot.InstashotApplication;
import com.jalralin.instashot.data.ActivityHolder;
import com.jalralin.instashot.data.PreferenceUtils;
import com.jalralin.instashot.ga.AnalyticsTracker;
import com.cc.promote.PromoteAd;

import java.util.HashMap;

public final class InterstitialAdManager {
    /**
     * Null until the first preloadAd call with ads enabled; its keys are slots, not request types.
     */
    static HashMap<InterstitialAdType, PromoteAd> loadedAds;
    static Runnable closeCallback;

    public static void preloadAd(Context context, InterstitialAdType adType) {
        if (AdSwitchChecker.getInstance(InstashotApplication.getAppContext()).isAdEnabled()) {
            if (loadedAds == null) {
                loadedAds = new HashMap<>(InterstitialAdType.values().length);
            }
            if (adType == InterstitialAdType.AD_TYPE_PHOTO_AFTER_SAVE && !InterstitialConfig.canShowPhotoInterstitial(context)) {
                LogUtils.error("InterstitialAdManager", "Does not need to load ad for AD_TYPE_PHOTO_AFTER_SAVE");
            } else if (adType == InterstitialAdType.AD_TYPE_VIDEO_AFTER_SAVE && !InterstitialConfig.canShowVideoInterstitial(context)) {
                LogUtils.error("InterstitialAdManager", "Does not need to load ad for AD_TYPE_VIDEO_AFTER_SAVE");
            } else if (ActivityHolder.activity != null && !loadedAds.containsKey(adType)) {
                loadedAds.put(adType, createAd(adType));
            }
        }
    }

    /**
     * Every type goes through the single default branch, which returns a new PromoteAd.
     */
    private static PromoteAd createAd(InterstitialAdType adType) {
        PromoteAd Ad = new PromoteAd();
        Activity activity = ActivityHolder.activity;
        switch (adType) {
            default:
                new InterstitialAdListener(adType);
                return Ad;
        }
    }

    /**
     * Returns true only when a loaded ad for the slot existed and show was called; the result does
     * not depend on whether show itself succeeded.
     */
    public static boolean showAd(InterstitialAdType adType) {
        boolean adShown = false;
        if (AdSwitchChecker.getInstance(InstashotApplication.getAppContext()).isAdEnabled()) {
            Context context = InstashotApplication.getAppContext();
            // Counted under the requested type, before the remap below.
            AnalyticsTracker.trackEvent(adType.name(), "AdShow");
            if (loadedAds == null) {
                AnalyticsTracker.trackEvent(adType.name(), "AdNotIntialized");
            } else {
                boolean shouldReload = false;
                // Unlock and watermark ads reuse the after-save ad slots
                switch (adType) {
                    case AD_TYPE_VIDEO_UNLOCK_STICKERS:
                    case AD_TYPE_REMOVE_WATERMARK:
                        adType = InterstitialAdType.AD_TYPE_VIDEO_AFTER_SAVE;
                        shouldReload = true;
                        break;
                    case AD_TYPE_PHOTO_UNLOCK_STICKERS:
                        adType = InterstitialAdType.AD_TYPE_PHOTO_AFTER_SAVE;
                        shouldReload = true;
                        break;
                }
                if (loadedAds.containsKey(adType)) {
                    PromoteAd Ad = loadedAds.get(adType);
                    if (Ad != null && Ad.isLoaded()) {
                        closeCallback = null;
                        if (!Ad.show(context) && closeCallback != null) {
                            closeCallback.run();
                            closeCallback = null;
                        }
                        loadedAds.remove(adType);
                        // Only remapped requests refill the slot here, and they skip the
                        // InterstitialConfig check that preloadAd makes. For example,
                        // AD_TYPE_REMOVE_WATERMARK shows the video after-save ad and then puts a
                        // new one under AD_TYPE_VIDEO_AFTER_SAVE.
                        if (shouldReload) {
                            loadedAds.put(adType, createAd(adType));
                        }
                        // The gap since the previous interstitial is tracked before the stored
                        // time is replaced; on the first show the stored value is whatever
                        // getLastInterstitialShownTime returns by default.
                        long lastShownTime = PreferenceUtils.getLastInterstitialShownTime(context);
                        AnalyticsTracker.trackAdWaitTime(System.currentTimeMillis() - lastShownTime);
                        PreferenceUtils.setLastInterstitialShownTime(context, System.currentTimeMillis());
                        adShown = true;
                        return adShown;
                    }
                }
                // Logged under the slot name, so a watermark request with no ad is counted as
                // AD_TYPE_VIDEO_AFTER_SAVE.
                AnalyticsTracker.trackEvent(adType.name(), "NoAdAvailable");
            }
        }
        return adShown;
    }
}
