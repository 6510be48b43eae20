package com.jalralin.instashot.ga;

import android.util.Log;

/**
 * Storage permission dialog events. No analytics service is present, so each event is written to
 * the log.
 */
public final class StoragePermissionTracker {
    private static final String TAG = "StoragePermission";

    public static void trackRationaleShown() {
        Log.i(TAG, "RationaleShown");
    }

    public static void trackOpenSettings() {
        Log.i(TAG, "OpenSettings");
    }
}
