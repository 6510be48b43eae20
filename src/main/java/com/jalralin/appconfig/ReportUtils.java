/*
 * Keeps two rolling in-memory logs of app messages, each entry followed by "|": a short one capped
 * at 8192 characters and a full one at four times that. Until resetLogs creates the buffers,
 * appending does nothing at all.
 */
package com.jalralin.appconfig;

import android.content.Context;
import android.os.Build;

import com.jalralin.baseutils.utils.LogUtils;

public class ReportUtils {

  private static StringBuilder shortLog;

  private static StringBuilder fullLog;

  /**
   * Empty string before the first resetLogs.
   */
  public static String getFullLog() {
    if (fullLog != null) {
      return fullLog.toString();
    }
    return "";
  }

  /**
   * The device and system the app runs on, for crash reports.
   */
  public static String getDeviceInfo() {
    return "Device: " + Build.MANUFACTURER + " " + Build.MODEL + ", Android " + Build.VERSION.RELEASE
        + " (API " + Build.VERSION.SDK_INT + ")\n";
  }

  public static void resetLogs() {
    shortLog = new StringBuilder();
    fullLog = new StringBuilder();
  }

  public static void reportError(Context context, String msg, Throwable throwable,
      boolean fatal) {
    Analytics.reportException(context, msg, throwable, fatal);
  }

  /**
   * Before resetLogs, messages are dropped entirely, including the LogUtils line.
   */
  public static void appendLog(String msg) {
    if (shortLog != null) {
      LogUtils.log("ReportUtils", msg);
      synchronized (ReportUtils.class) {
        int shortLogMax = 8192;

        shortLog.append(msg)
            .append("|");
        // Trimming drops the oldest characters from the front, so entries can be cut mid-message:
        // at 8190 characters, adding "abcdefghij|" reaches 8201 and removes the first 9.
        if (shortLog.length() > shortLogMax) {
          shortLog.delete(0, shortLog.length() - shortLogMax);
        }

        int fullLogMax = shortLogMax * 4;
        fullLog.append(msg)
            .append("|");
        if (fullLog.length() > fullLogMax) {
          fullLog.delete(0, fullLog.length() - fullLogMax);
        }
      }
    }
  }
}
