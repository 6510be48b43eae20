/*
 * Static log hooks for the life of a save. Each method turns its arguments into a single Log.i
 * line under the SessionTracker tag and keeps no state, so the calls may come in any order.
 */
package com.jalralin.instashot.ga;

import android.util.Log;

/**
 * Save session events. No analytics service is present, so each event is written to the log.
 */
public final class SessionTracker {
    private static final String TAG = "SessionTracker";

    public static void trackSaveStart() {
        Log.i(TAG, "SaveStart");
    }

    public static void trackSaveStarted() {
        Log.i(TAG, "SaveStarted");
    }

    public static void trackSaveDuration(long elapsedMillis) {
        Log.i(TAG, "SaveDuration: " + elapsedMillis + " ms");
    }

    /**
     * (true, "1.5", "dev") logs "SaveSpeed: saving=true, factor=1.5, dev"; deviceInfo is appended
     * as given.
     */
    public static void trackSaveSpeed(boolean saving, String factor, String deviceInfo) {
        Log.i(TAG, "SaveSpeed: saving=" + saving + ", factor=" + factor + ", " + deviceInfo);
    }

    /**
     * progress is logged exactly as passed, with no range check.
     */
    public static void trackSaveCancelled(int progress) {
        Log.i(TAG, "SaveCancelled: progress=" + progress);
    }

    public static void trackSaveHang(int progress) {
        Log.i(TAG, "SaveHang: progress=" + progress);
    }

    public static void trackSaveError(int code) {
        Log.i(TAG, "SaveError: " + code);
    }

    public static void trackSaveFailed(int code) {
        Log.i(TAG, "SaveFailed: " + code);
    }

    /**
     * Uses an event name separate from trackSaveFailed, so failures of pro saves can be told apart
     * in the log.
     */
    public static void trackProSaveFailed(int code) {
        Log.i(TAG, "ProSaveFailed: " + code);
    }

    /**
     * This overload has no flag and logs no pro value.
     */
    public static void trackSaveInterrupted() {
        Log.i(TAG, "SaveInterrupted");
    }

    public static void trackSaveInterrupted(boolean pro) {
        Log.i(TAG, "SaveInterrupted: pro=" + pro);
    }

    public static void trackSaveKilled(boolean pro) {
        Log.i(TAG, "SaveKilled: pro=" + pro);
    }

    public static void trackSaveCrashed(boolean pro) {
        Log.i(TAG, "SaveCrashed: pro=" + pro);
    }

    public static void trackSaveStopped(boolean pro) {
        Log.i(TAG, "SaveStopped: pro=" + pro);
    }
}
