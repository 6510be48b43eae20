/*
 * Keeps one Typeface for each asset path in a static map, so a font that loads is created once and
 * then shared. TypefaceUtils forwards here.
 */
package com.jalralin.baseutils.utils;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads font files from the assets once and keeps them.
 */
public final class FontUtils {
    private static final Map<String, Typeface> cache = new HashMap<>();

    private FontUtils() {
    }

    /**
     * Null if the asset can't be read.
     */
    public static Typeface getTypeface(Context context, String assetPath) {
        // The lookup, load and store all happen under the map's lock, so two threads asking for
        // the same path do not both create it.
        synchronized (cache) {
            Typeface typeface = cache.get(assetPath);
            if (typeface == null) {
                try {
                    typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
                    cache.put(assetPath, typeface);
                } catch (RuntimeException e) {
                    LogUtils.e("FontUtils", "load font " + assetPath + " failed: " + e);
                }
            }
            return typeface;
        }
    }
}
