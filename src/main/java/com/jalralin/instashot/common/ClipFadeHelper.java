package com.jalralin.instashot.common;

import com.jalralin.instashot.videoengine.ClipSegment;

/**
 * Turns the fade-in and fade-out of an audio clip on or off. A fade lasts one second.
 */
public final class ClipFadeHelper {
    private static final long FADE_DURATION = 1000000L;

    private ClipFadeHelper() {
    }

    public static void applyFade(ClipSegment clip, boolean fadeOut, boolean fadeIn) {
        clip.fadeInDuration = fadeIn ? FADE_DURATION : -1;
        clip.fadeOutDuration = fadeOut ? FADE_DURATION : -1;
        clip.fadeIn = fadeIn ? FADE_DURATION : 0;
        clip.fadeOut = fadeOut ? FADE_DURATION : 0;
    }
}
