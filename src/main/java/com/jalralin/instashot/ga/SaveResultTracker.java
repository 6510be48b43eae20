package com.jalralin.instashot.ga;

import android.util.Log;

/**
 * Save failure causes. No analytics service is present, so each event is written to the log.
 */
public final class SaveResultTracker {

    public static void track(String result) {
        Log.i("SaveResultTracker", result);
    }
}
