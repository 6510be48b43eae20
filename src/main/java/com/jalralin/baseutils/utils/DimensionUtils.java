/*
 * Converts dp to whole pixels using the display density. dp and dp2px are aliases of dpToPx, and
 * both fixed bar heights go through the same conversion.
 */
package com.jalralin.baseutils.utils;

import android.content.Context;

public final class DimensionUtils {
    // Heights in dp of the bar under the video preview and of the mask over it.
    private static final float BOTTOM_BAR_HEIGHT_DP = 48.0F;
    private static final float MASK_HEIGHT_DP = 48.0F;

    private DimensionUtils() {
    }

    public static int dpToPx(Context context, float dp) {
        // Math.round gives the nearest pixel. For example, 48dp at density 2.625 is 126.0, so 126,
        // and 1dp at density 0.75 rounds 0.75 up to 1.
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }

    public static int dp(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int getBottomBarHeight(Context context) {
        return dpToPx(context, BOTTOM_BAR_HEIGHT_DP);
    }

    public static int getMaskHeight(Context context) {
        return dpToPx(context, MASK_HEIGHT_DP);
    }
}
