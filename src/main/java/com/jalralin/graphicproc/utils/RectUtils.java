package com.jalralin.graphicproc.utils;

import android.content.Context;
import android.graphics.Rect;

import com.jalralin.appconfig.ScaleUtils;
import com.jalralin.appconfig.ViewUtils;

/**
 * Rectangles of the edit screen's preview.
 */
public final class RectUtils {
    /**
     * Height under the preview of the edit screen without tracks, in dp: the play bar, the clips
     * bar and the tools menu.
     */
    private static final float EDIT_BOTTOM_DP = 204.0F;

    private RectUtils() {
    }

    /** The largest rect of the width / height ratio centred in bounds. */
    public static Rect fitRect(Rect bounds, float ratio) {
        int width = bounds.width();
        int height = bounds.height();
        if (ratio <= 0.0F || width <= 0 || height <= 0) {
            return new Rect(bounds);
        }
        return ScaleUtils.fitToRatio(bounds, ratio);
    }

    public static Rect fitRectToRatio(Rect bounds, float ratio) {
        return fitRect(bounds, ratio);
    }

    /** The screen area the edit screen leaves to the preview while trackCount tracks show. */
    public static Rect getDisplayRect(Context context, int trackCount) {
        return ViewUtils.calculatePreviewRect(context, false, true,
                EDIT_BOTTOM_DP + ViewUtils.calculateTrackHeight(trackCount));
    }

    public static Rect getCanvasRect(Context context, int trackCount) {
        return getDisplayRect(context, trackCount);
    }

    public static Rect getRect(Context context, int trackCount) {
        return getDisplayRect(context, trackCount);
    }

    public static Rect computeRect(Context context, int trackCount) {
        return getDisplayRect(context, trackCount);
    }
}
