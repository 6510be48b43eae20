package com.jalralin.baseutils.utils;

/**
 * Short logging front for the result and edit screens; writes through LogUtils and shares its
 * debug switch.
 */
public final class Logger {
    private Logger() {
    }

    public static boolean isLoggable() {
        return LogUtils.isDebug();
    }

    public static void e(String tag, String msg) {
        LogUtils.e(tag, msg);
    }

    public static void log(String tag, String msg) {
        LogUtils.log(tag, msg);
    }

    public static void logError(String tag, String msg, Throwable throwable) {
        LogUtils.logError(tag, msg, throwable);
    }
}
