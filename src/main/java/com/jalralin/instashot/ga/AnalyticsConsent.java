package com.jalralin.instashot.ga;

import android.util.Log;

/**
 * The user's answer to the analytics consent question. No analytics service is present, so the
 * answer is kept here and written to the log.
 */
public final class AnalyticsConsent {
    private static boolean granted;

    public static void setGranted(boolean granted) {
        AnalyticsConsent.granted = granted;
        Log.i("AnalyticsConsent", "granted=" + granted);
    }
}
