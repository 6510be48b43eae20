package com.jalralin.appconfig;

import android.app.Activity;

/**
 * Reports a save that stopped reporting progress: marked first as not started or as stalled,
 * then reported with its log line.
 */
public final class TimeoutReporter {
    /** What the last hang was marked as. */
    public static String hangMessage = "";

    private TimeoutReporter() {
    }

    public static void markSaveNotStarted() {
        hangMessage = "SaveNotStarted";
    }

    public static void markSaveStalled() {
        hangMessage = "SaveStalled";
    }

    public static void report(Activity activity, String log) {
        ReportUtils.appendLog(log);
        ReportUtils.reportError(activity, "SaveHang", new Exception("Save hang: " + log), false);
    }
}
