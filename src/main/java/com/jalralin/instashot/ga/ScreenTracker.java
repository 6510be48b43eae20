package com.jalralin.instashot.ga;

import android.util.Log;

/**
 * Result page screens. No analytics service is present, so each event is written to the log.
 */
public final class ScreenTracker {

    public static void trackScreen(String screenName) {
        Log.i("ScreenTracker", "Screen: " + screenName);
    }
}
