package com.jalralin.instashot.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

/**
 * The device's codec support and the state of the last save, kept in the app preferences so a
 * later start can read what happened.
 */
public final class HardwareInfoHelper {

    private static SharedPreferences prefs(Context context) {
        return PreferenceUtils.getPreferences(context);
    }

    // Codec support

    /**
     * Looks up the hardware H.264 decoder and encoder once and stores the answers.
     */
    public static void collect(Context context) {
        prefs(context).edit()
                .putBoolean("hwDecoder", findHardwareCodec(false))
                .putBoolean("hwEncoder", findHardwareCodec(true))
                .apply();
    }

    public static boolean hasHardwareDecoder(Context context) {
        if (!prefs(context).contains("hwDecoder")) {
            collect(context);
        }
        return prefs(context).getBoolean("hwDecoder", false);
    }

    public static boolean hasHardwareEncoder(Context context) {
        if (!prefs(context).contains("hwEncoder")) {
            collect(context);
        }
        return prefs(context).getBoolean("hwEncoder", false);
    }

    // Software codecs are the ones the platform itself ships, named OMX.google.* or c2.android.*
    private static boolean findHardwareCodec(boolean encoder) {
        try {
            for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.REGULAR_CODECS).getCodecInfos()) {
                String name = info.getName();
                if (info.isEncoder() != encoder || name.startsWith("OMX.google.") || name.startsWith("c2.android.")) {
                    continue;
                }
                for (String type : info.getSupportedTypes()) {
                    if ("video/avc".equalsIgnoreCase(type)) {
                        return true;
                    }
                }
            }
        } catch (RuntimeException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        return false;
    }

    // Session

    public static void setNewEditSession(Context context, boolean newSession) {
        prefs(context).edit().putBoolean("newEditSession", newSession).apply();
    }

    public static void setLaunchedFromMain(Context context, boolean fromMain) {
        prefs(context).edit().putBoolean("launchedFromMain", fromMain).apply();
    }

    // Save result, -100 when none is stored

    public static int getSaveResult(Context context) {
        return prefs(context).getInt("saveResult", -100);
    }

    public static void clearSaveResult(Context context) {
        prefs(context).edit().remove("saveResult").apply();
    }

    public static void setSaveSucceeded(Context context, boolean succeeded) {
        prefs(context).edit().putBoolean("saveSucceeded", succeeded).apply();
    }

    public static long getSaveFinishTime(Context context) {
        return prefs(context).getLong("saveFinishTime", -1L);
    }

    public static void setSaveFinishTime(Context context, long time) {
        prefs(context).edit().putLong("saveFinishTime", time).apply();
    }

    public static void clearSaveFinishTime(Context context) {
        prefs(context).edit().remove("saveFinishTime").apply();
    }

    /**
     * Milliseconds from the stored save start to the stored finish, or to now when no finish is
     * stored. 0 when no start is stored.
     */
    public static long getSaveElapsed(Context context) {
        long start = PreferenceUtils.getSaveStartTime(context);
        if (start < 0) {
            return 0L;
        }
        long end = getSaveFinishTime(context);
        return (end != -1L ? end : System.currentTimeMillis()) - start;
    }

    public static void resetSaveState(Context context) {
        prefs(context).edit()
                .remove("saveResult")
                .remove("saveFinishTime")
                .remove("saveSucceeded")
                .apply();
    }

    // Crash reports

    public static String getCrashLogPath(Context context) {
        return prefs(context).getString("Crash_Log_File", null);
    }

    public static void clearCrashLogPath(Context context) {
        prefs(context).edit().remove("Crash_Log_File").apply();
    }

    /**
     * JSON with crashFile, tracker and progress, stored after a crash of the native engine.
     */
    public static String getNativeCrashInfo(Context context) {
        return prefs(context).getString("nativeCrashInfo", null);
    }

    public static void clearNativeCrashInfo(Context context) {
        prefs(context).edit().remove("nativeCrashInfo").apply();
    }

    public static void resetNativeLog(Context context) {
        prefs(context).edit().remove("nativeLog").apply();
    }
}
