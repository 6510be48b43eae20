package com.jalralin.instashot.ga;

import android.util.Log;

/**
 * Video preview start-up events. No analytics service is present, so each event is written to
 * the log.
 */
public final class AnalyticsUtils {
    private static final String TAG = "AnalyticsUtils";

    public static void onVideoInitStart() {
        Log.i(TAG, "VideoInitStart");
    }

    public static void onVideoInitSucceeded(long elapsedMillis) {
        Log.i(TAG, "VideoInitSucceeded: " + elapsedMillis + " ms");
    }

    public static void onVideoInitFailed(long elapsedMillis) {
        Log.i(TAG, "VideoInitFailed: " + elapsedMillis + " ms");
    }

    public static void logInitError(String message) {
        Log.i(TAG, "VideoInitError: " + message);
    }
}
