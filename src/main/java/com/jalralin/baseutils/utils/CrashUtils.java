package com.jalralin.baseutils.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.jalralin.appconfig.ReportUtils;
import com.jalralin.appconfig.ScreenUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Hands caught problems to crash reporting and builds the native crash report.
 */
public final class CrashUtils {
    private CrashUtils() {
    }

    /**
     * Logs throwable and passes it to crash reporting; withLog adds the recent app log to the
     * logged text.
     */
    public static void report(Context context, Throwable throwable, boolean fatal, boolean withLog) {
        String msg = (fatal ? "fatal: " : "") + throwable;
        if (withLog) {
            msg += "\n" + ReportUtils.getFullLog();
        }
        LogUtils.error("CrashUtils", msg, throwable);
        Crashlytics.logException(throwable);
    }

    /**
     * Paths of the log files in the app's log folder; hidden files (the zip and report written
     * next to them) are left out. The list may be added to.
     */
    public static List<String> getLogFiles(Context context) {
        List<String> paths = new ArrayList<>();
        File[] files = new File(ScreenUtils.getLogFolder(context)).listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isFile() && !file.getName().startsWith(".")) {
                    paths.add(file.getAbsolutePath());
                }
            }
        }
        return paths;
    }

    /**
     * The text of a crash report: kind, app version, where the zipped logs are, extra info and the
     * stack trace.
     */
    public static String buildReport(Context context, Exception exception, String zipPath, String type, String info) {
        StringBuilder report = new StringBuilder();
        report.append("Type: ").append(type).append('\n');
        try {
            PackageInfo pkg = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            report.append("App: ").append(pkg.packageName).append(' ').append(pkg.versionName).append('\n');
        } catch (Exception e) {
            report.append("App: ").append(context.getPackageName()).append('\n');
        }
        report.append("Logs: ").append(zipPath).append('\n');
        report.append("Info: ").append(info).append('\n');
        report.append(Log.getStackTraceString(exception));
        return report.toString();
    }
}
