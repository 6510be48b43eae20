package com.jalralin.baseutils.utils;

import android.os.SystemClock;

import java.util.HashMap;
import java.util.Map;

/**
 * Drops a repeated click on the same key that comes within MIN_INTERVAL_MS of the last one let
 * through.
 */
public final class ClickGuard {
    private static final long MIN_INTERVAL_MS = 500L;
    private static final Map<String, Long> lastClicks = new HashMap<>();

    private ClickGuard() {
    }

    public static synchronized boolean isAllowed(String key) {
        long now = SystemClock.elapsedRealtime();
        Long last = lastClicks.get(key);
        if (last != null && now - last < MIN_INTERVAL_MS) {


            return false;
        }
        lastClicks.put(key, now);
        return true;
    }
}
