/*
 * One shared instance holds a start time. start() resets it, and the static log() writes the
 * elapsed milliseconds at debug level.
 */
package com.jalralin.baseutils.utils;

import android.os.SystemClock;

/**
 * Measures the time since start() and logs it with a label.
 */
public final class PerfTimer {
    private static final PerfTimer instance = new PerfTimer();
    /**
     * Set when the class loads, so calling log() before any start() measures from that moment.
     */
    private long startTime = SystemClock.elapsedRealtime();

    private PerfTimer() {
    }

    public static PerfTimer getInstance() {
        return instance;
    }

    public void start() {
        startTime = SystemClock.elapsedRealtime();
    }

    public static void log(String label) {
        // Example: start at 1000 ms and log at 1250 ms, and the output is "label: 250ms". Nothing
        // appears unless LogUtils debug is on.
        LogUtils.debug("PerfTimer", label + ": " + (SystemClock.elapsedRealtime() - instance.startTime) + "ms");
    }
}
