package com.jalralin.baseutils.utils;

import android.os.Build;

public final class AndroidUtils {
    private AndroidUtils() {
    }

    public static boolean isAtLeastLollipop() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Card shadows are drawn by the platform from Lollipop on.
     */
    public static boolean isCardElevationEnabled() {
        return isAtLeastLollipop();
    }

    /**
     * The app wall card is left out below Lollipop.
     */
    public static boolean isAppWallDisabled() {
        return !isAtLeastLollipop();
    }
}
