package com.jalralin.appconfig;

import android.graphics.Rect;

/**
 * Where the video sits in the preview area.
 */
public final class ScaleUtils {

    private ScaleUtils() {
    }

    /**
     * The largest rect of the given width/height ratio, centred in bounds. If it takes the whole
     * height, it is fitted again above a bar of barHeight pixels: bounds 1080x1920 with a 100 px
     * bar refit into 1080x1820.
     */
    public static Rect fitRect(Rect bounds, float ratio, int barHeight) {
        Rect fitted = fitToRatio(bounds, ratio);
        if (fitted.height() >= bounds.height()) {
            Rect reduced = new Rect(bounds);
            reduced.bottom -= barHeight;
            fitted = fitToRatio(reduced, ratio);
        }
        return fitted;
    }

    public static Rect fitToRatio(Rect bounds, float ratio) {
        int width = bounds.width();
        int height = bounds.height();
        if ((float) width / height > ratio) {
            width = Math.round(height * ratio);
        } else {
            height = Math.round(width / ratio);
        }
        int left = bounds.left + (bounds.width() - width) / 2;
        int top = bounds.top + (bounds.height() - height) / 2;
        return new Rect(left, top, left + width, top + height);
    }
}
