/*
 * Posts, delays and cancels runnables on the main looper through one lazily created handler.
 * UiThreadUtils uses post when it is called off the main thread.
 */
package com.jalralin.baseutils.utils;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs work on the main thread through one shared handler, so posted runnables can be removed.
 */
public final class MainThreadUtils {
    private static Handler handler;

    private MainThreadUtils() {
    }

    /**
     * Synchronized so that concurrent first calls create only one handler. remove can only cancel
     * runnables posted through this same handler.
     */
    private static synchronized Handler getHandler() {
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }
        return handler;
    }

    public static void post(Runnable runnable) {
        getHandler().post(runnable);
    }

    public static void postDelayed(Runnable runnable, long delayMillis) {
        getHandler().postDelayed(runnable, delayMillis);
    }

    public static void remove(Runnable runnable) {
        getHandler().removeCallbacks(runnable);
    }

    public static void removeCallbacks(Runnable runnable) {
        remove(runnable);
    }
}
