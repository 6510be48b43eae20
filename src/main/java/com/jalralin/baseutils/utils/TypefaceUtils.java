/*
 * Forwards to FontUtils, so both share one cache and both return null when a font fails to load.
 */
package com.jalralin.baseutils.utils;

import android.content.Context;
import android.graphics.Typeface;

public final class TypefaceUtils {
    private TypefaceUtils() {
    }

    public static Typeface getTypeface(Context context, String assetPath) {
        return FontUtils.getTypeface(context, assetPath);
    }
}
