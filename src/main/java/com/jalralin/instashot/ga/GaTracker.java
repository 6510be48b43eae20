package com.jalralin.instashot.ga;

import android.util.Log;

/**
 * Editor screen and save error events. No analytics service is present, so each event is written
 * to the log.
 */
public final class GaTracker {
    private static final String TAG = "GaTracker";

    public static void trackScreen(String screenName) {
        Log.i(TAG, "Screen: " + screenName);
    }

    public static void trackError(String message) {
        Log.i(TAG, "Error: " + message);
    }
}
