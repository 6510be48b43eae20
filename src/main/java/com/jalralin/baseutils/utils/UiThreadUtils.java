package com.jalralin.baseutils.utils;

import android.os.Looper;

public final class UiThreadUtils {
    private UiThreadUtils() {
    }

    /**
     * Runs at once when called on the main thread, otherwise posts to it.
     */
    public static void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            MainThreadUtils.post(runnable);
        }
    }
}
