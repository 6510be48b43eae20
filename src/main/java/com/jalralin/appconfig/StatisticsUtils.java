package com.jalralin.appconfig;

import android.content.Context;

/**
 * Page events of the gallery and result screens, recorded through Analytics.
 */
public final class StatisticsUtils {

    private StatisticsUtils() {
    }

    public static void sendEvent(Context context, String category, String action, String label) {
        Analytics.sendEvent(context, category, action, label);
    }

    public static void reportEvent(Context context, String category, String action, String label) {
        Analytics.sendEvent(context, category, action, label);
    }
}
