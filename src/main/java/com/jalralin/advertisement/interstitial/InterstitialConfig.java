/*
 * Decides whether a video or photo interstitial is due by combining the remote ad configuration
 * with save counters kept in preferences. load reads the enable flag and two intervals for type 1
 * (video) or type 2 (photo) from the config JSON, falling back to fixed defaults. The three check
 * methods compare the save count since the last interstitial with the first interval until the
 * first interstitial is marked finished, and with the regular interval after that. Only
 * shouldShowVideoAfterSave resets the video counters, when the stored save date is missing or
 * falls on another day.
 */
package com.jalralin.advertisement.interstitial;

import android.content.Context;
import android.text.TextUtils;

import com.jalralin.baseutils.utils.DateUtils;
import com.jalralin.instashot.data.PreferenceUtils;
import com.cc.promote.config.AdConfigProvider;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import org.json.JSONException;
import org.json.JSONObject;

public final class InterstitialConfig {
    private int type = 0;
    private boolean videoEnabled = true;
    private boolean photoEnabled = true;
    private int videoInterval = 1;
    private int photoInterval = 1;
    private int firstVideoInterval = 1;
    private int firstPhotoInterval = 1;

    /**
     * Only the fields of the given type are set; the other type keeps enabled true and intervals
     * of 1, and a type other than 1 or 2 leaves every field at its default.
     */
    private InterstitialConfig(int type, boolean enabled, int interval, int firstInterval) {
        this.type = type;
        if (this.type == 1) {
            this.videoEnabled = enabled;
            this.videoInterval = interval;
            this.firstVideoInterval = firstInterval;
        } else if (this.type == 2) {
            this.photoEnabled = enabled;
            this.photoInterval = interval;
            this.firstPhotoInterval = firstInterval;
        }
    }

    public final boolean isPhotoEnabled() {
        return photoEnabled;
    }

    /**
     * Each key falls back on its own, so a JSON without photoInterstitialInterval still yields
     * interval 1. An empty or unparsable config instead takes the defaults below, where the photo
     * interval is 2.
     */
    public static InterstitialConfig load(Context context, int type) {
        boolean enabled;
        int interval;
        int firstInterval;
        String json = AdConfigProvider.getConfigJson(context);
        if (!TextUtils.isEmpty(json)) {
            try {
                JSONObject object = new JSONObject(json);
                boolean video = type == 1;
                String enableKey;
                if (video) {
                    enableKey = "enableVideoInterstitial";
                } else {
                    enableKey = "enablePhotoInterstitial";
                }
                // Any type other than 1 reads the photo keys.
                enabled = object.optBoolean(enableKey, true);
                String intervalKey;
                if (video) {
                    intervalKey = "videoInterstitialInterval";
                } else {
                    intervalKey = "photoInterstitialInterval";
                }
                interval = object.optInt(intervalKey, 1);
                String firstIntervalKey;
                if (video) {
                    firstIntervalKey = "firstVideoInterstitialInterval";
                } else {
                    firstIntervalKey = "firstPhotoInterstitialInterval";
                }
                firstInterval = object.optInt(firstIntervalKey, 1);
                return new InterstitialConfig(type, enabled, interval, firstInterval);
            } catch (JSONException e) {
                ThrowableExtension.printStackTrace(e);
            }
        }
        // Used when the config is empty or failed to parse: video interval 1, photo interval 2,
        // and first interval 1 for both.
        if (1 == type) {
            enabled = true;
            interval = 1;
            firstInterval = 1;
        } else {
            enabled = true;
            interval = 2;
            firstInterval = 1;
        }
        return new InterstitialConfig(type, enabled, interval, firstInterval);
    }

    /**
     * Whenever the stored date is missing or not the same day by DateUtils.isSameDay, this stores
     * the current time, clears the first-interstitial flag and zeroes the save count. The first
     * interval therefore applies again on each new day.
     */
    public static boolean shouldShowVideoAfterSave(Context context) {
        boolean show = false;
        InterstitialConfig config = load(context, 1);
        if (config.videoEnabled) {
            long lastSavedDate = PreferenceUtils.getPrefs(context).getLong("LastVideoSavedDate", -1);
            if (lastSavedDate == -1 || !DateUtils.isSameDay(lastSavedDate)) {
                long time = System.currentTimeMillis();
                PreferenceUtils.getPrefs(context).edit().putLong("LastVideoSavedDate", time).apply();
                PreferenceUtils.setVideoInterstitialFinished(context, false);
                PreferenceUtils.setVideoSaveTimes(context, 0);
            }
            int saveTimes = PreferenceUtils.getVideoSaveTimes(context);
            // An ad is due when saveTimes >= interval - 1. With interval 3 it is due after two
            // counted saves, and with interval 1 it is due at a count of 0.
            if (!PreferenceUtils.isFirstVideoInterstitialFinished(context)) {
                if (saveTimes >= config.firstVideoInterval - 1) {
                    show = true;
                }
            } else if (saveTimes >= config.videoInterval - 1) {
                show = true;
            }
        }
        return show;
    }

    /**
     * Makes the same decision as shouldShowVideoAfterSave without the daily reset, so it reads the
     * counters as they stand.
     */
    public static boolean canShowVideoInterstitial(Context context) {
        boolean show = false;
        InterstitialConfig config = load(context, 1);
        if (config.videoEnabled) {
            int saveTimes = PreferenceUtils.getVideoSaveTimes(context);
            if (!PreferenceUtils.isFirstVideoInterstitialFinished(context)) {
                if (saveTimes >= config.firstVideoInterval - 1) {
                    show = true;
                }
            } else if (saveTimes >= config.videoInterval - 1) {
                show = true;
            }
        }
        return show;
    }

    /**
     * Reads the photo counter and flag directly from preferences, defaulting to 0 saves and not
     * finished. With the empty-config defaults, the first photo check uses firstPhotoInterval 1
     * and is due at 0 saves, while later ones use interval 2 and need 1.
     */
    public static boolean canShowPhotoInterstitial(Context context) {
        boolean show = false;
        InterstitialConfig config = load(context, 2);
        if (config.photoEnabled) {
            int saveTimes = PreferenceUtils.getPrefs(context).getInt("PhotoSaveTimesSinceLastInterstitial", 0);
            if (!PreferenceUtils.getPrefs(context).getBoolean("isFirstPhotoInterstitialFinished", false)) {
                if (saveTimes >= config.firstPhotoInterval - 1) {
                    show = true;
                }
            } else if (saveTimes >= config.photoInterval - 1) {
                show = true;
            }
        }
        return show;
    }
}
