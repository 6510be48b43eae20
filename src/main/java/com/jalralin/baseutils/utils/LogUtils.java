/*
 * Routes all app logging through one process-wide debug switch. Many methods are aliases for the
 * same Log level, and String.valueOf turns a null message into the text "null".
 */
package com.jalralin.baseutils.utils;

import android.util.Log;

/**
 * App-wide logging through android.util.Log. Debug messages (d, debug) are written only while
 * debug mode is on; every other level is always written.
 */
public final class LogUtils {
    /**
     * Volatile so that a setDebug call on one thread is seen by logging on other threads. It
     * starts false, so debug output stays off until setDebug(true) is called.
     */
    private static volatile boolean debug = false;

    private LogUtils() {
    }

    public static void setDebug(boolean enabled) {
        debug = enabled;
    }

    public static boolean isDebug() {
        return debug;
    }

    /**
     * Alias of debug, under the same switch.
     */
    public static void d(String tag, String msg) {
        debug(tag, msg);
    }

    public static void debug(String tag, String msg) {
        if (debug) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    /**
     * i, info and log all write at info level, whatever the switch says.
     */
    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    public static void info(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void log(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    /**
     * e, both error overloads, logError and printError all write at error level. They differ only
     * in whether a throwable is attached and which type it is.
     */
    public static void error(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void error(String tag, String msg, Throwable throwable) {
        Log.e(tag, String.valueOf(msg), throwable);
    }

    public static void logError(String tag, String msg, Throwable throwable) {
        Log.e(tag, String.valueOf(msg), throwable);
    }

    public static void printError(String tag, String msg, Exception exception) {
        Log.e(tag, String.valueOf(msg), exception);
    }

    /**
     * The only method that writes at warning level.
     */
    public static void warn(String tag, String msg, Exception exception) {
        Log.w(tag, String.valueOf(msg), exception);
    }
}
