package com.jalralin.instashot.ga;

import android.util.Log;

/**
 * Ad events. No analytics service is present, so each event is written to the log.
 */
public final class AnalyticsTracker {
    private static final String TAG = "AnalyticsTracker";

    public static void trackEvent(String adType, String action) {
        Log.i(TAG, adType + ": " + action);
    }

    public static void logEvent(String adName, String adPlacement) {
        Log.i(TAG, "AdClicked: " + adName + ", " + adPlacement);
    }

    public static void trackAdWaitTime(long waitMillis) {
        Log.i(TAG, "AdWaitTime: " + waitMillis + " ms");
    }
}
