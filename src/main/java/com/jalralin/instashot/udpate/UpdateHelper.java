package com.jalralin.instashot.udpate;

import android.content.Context;

/**
 * Rules that depend on the update state.
 */
public final class UpdateHelper {

    private UpdateHelper() {
    }

    /**
     * The store's rate dialog is offered only while this build is the newest one; a user of an
     * outdated build gets the app's own rate prompt.
     */
    public static boolean canShowRateUs(Context context) {
        return !UpdateChecker.hasNewVersion(context);
    }
}
