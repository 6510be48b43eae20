/*
 * Every method is static and writes a single line to the Android log under one tag. The category,
 * action and label calls pass through record, and differ only in the kind word they put in front:
 * "Event", "Click", "Value", "Flow", "Timing" or "Timeout". Screen calls and one-string events
 * build their own line. Exceptions go to the error log.
 */
package com.jalralin.appconfig;

import android.content.Context;
import android.util.Log;

/**
 * App analytics: screens, events and reported exceptions. No analytics service is present, so
 * each record is written to the log.
 */
public final class Analytics {
    private static final String TAG = "Analytics";
    /**
     * The only instance, kept so getTracker has one object to hand out; no call reads or changes
     * any state.
     */
    private static final Analytics tracker = new Analytics();

    private Analytics() {
    }

    /**
     * The tracker handed to the rating dialog.
     */
    public static Analytics getTracker() {
        return tracker;
    }

    private static void record(String kind, String category, String action, String label) {
        // Null parts print as "null", so ("Event", "edit", "save", null) logs "Event:
        // edit/save/null".
        Log.i(TAG, kind + ": " + category + "/" + action + "/" + label);
    }

    public static void sendEvent(Context context, String category, String action, String label) {
        record("Event", category, action, label);
    }

    public static void trackEvent(Context context, String category, String action, String label) {
        record("Event", category, action, label);
    }

    public static void logEvent(Context context, String category, String action, String label) {
        record("Event", category, action, label);
    }

    public static void sendClickEvent(Context context, String category, String action, String label) {
        record("Click", category, action, label);
    }

    public static void logEventWithValue(Context context, String category, String action, String label) {
        record("Value", category, action, label);
    }

    public static void trackFlowEvent(Context context, String category, String action, String label) {
        record("Flow", category, action, label);
    }

    public static void sendTimingEvent(Context context, String category, String action, String label) {
        record("Timing", category, action, label);
    }

    public static void sendTimeoutEvent(Context context, String category, String action, String label) {
        record("Timeout", category, action, label);
    }

    public static void reportException(Context context, String msg, Throwable throwable, boolean fatal) {
        // fatal changes only the prefix; both cases pass the throwable to Log.e, which prints its
        // stack trace.
        Log.e(TAG, (fatal ? "Fatal: " : "Exception: ") + msg, throwable);
    }

    public static void trackScreen(String screen) {
        Log.i(TAG, "Screen: " + screen);
    }

    public static void trackPage(String page) {
        trackScreen(page);
    }

    public static void onScreenShow(String screen) {
        Log.i(TAG, "ScreenShow: " + screen);
    }

    public static void onScreenHide(String screen) {
        Log.i(TAG, "ScreenHide: " + screen);
    }

    /**
     * Uses the same "Event: " prefix as the four-part calls, so both kinds look alike in the log.
     */
    public static void trackEvent(String event) {
        Log.i(TAG, "Event: " + event);
    }

    public static void logEvent(String event) {
        trackEvent(event);
    }

    public static void sendEvent(String event) {
        trackEvent(event);
    }
}
