/*
 * Passes an event's category, action and label straight on to Analytics.logEvent with the context.
 */
package com.jalralin.baseutils.utils;

import android.content.Context;

import com.jalralin.appconfig.Analytics;

public final class AnalyticsConfig {
    private AnalyticsConfig() {
    }

    public static void logEvent(Context context, String category, String action, String label) {
        Analytics.logEvent(context, category, action, label);
    }
}
