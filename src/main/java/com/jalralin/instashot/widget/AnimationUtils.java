package com.jalralin.instashot.widget;

/**
 * Interpolation helpers for the widget animations.
 */
public final class AnimationUtils {

    /** The value fraction of the way from start to end: 0 gives start, 1 gives end. */
    public static int lerp(int start, int end, float fraction) {
        return start + Math.round(fraction * (end - start));
    }
}
