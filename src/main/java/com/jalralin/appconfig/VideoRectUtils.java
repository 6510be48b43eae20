package com.jalralin.appconfig;

import android.graphics.Rect;

/**
 * Where the video sits in the preview area of the ratio panel.
 */
public final class VideoRectUtils {

    private VideoRectUtils() {
    }

    /**
     * The largest rect of the given width/height ratio centred in bounds, kept clear of the mask
     * of maskHeight pixels at the bottom when it would take the whole height.
     */
    public static Rect calculate(Rect bounds, float ratio, int maskHeight) {
        return ScaleUtils.fitRect(bounds, ratio, maskHeight);
    }
}
