/*
 * Returns the app's package name through the application-wide context that InstashotApplication
 * hands out.
 */
package com.jalralin.appconfig;

import com.jalralin.instashot.InstashotApplication;

/**
 * The app's own package name.
 */
public final class PackageUtils {

    private PackageUtils() {
    }

    public static String getPackageName() {
        return InstashotApplication.getAppContext().getPackageName();
    }
}
