package com.jalralin.instashot;

import android.app.Application;
import android.content.Context;

import com.jalralin.appconfig.ReportUtils;

/**
 * Keeps the application context in a static field, so code without a Context of its own can
 * reach resources, preferences and the content resolver.
 */
public class InstashotApplication extends Application {
    private static Context appContext;

    @Override
    public void onCreate() {
        super.onCreate();
        appContext = getApplicationContext();
        // The recent-actions log sent with crash reports starts empty with each run.
        ReportUtils.resetLogs();
    }

    public static Context getAppContext() {
        return appContext;
    }

    public static Context getContext() {
        return getAppContext();
    }

    /**
     * Only the application context of the given context is kept, so an activity passed here is
     * not held after it is destroyed.
     */
    public static void setAppContext(Context context) {
        appContext = context.getApplicationContext();
    }
}
