package com.jalralin.appconfig;

import android.content.Context;

import com.jalralin.instashot.common.MediaClip;

/**
 * Keeps a clip's thumbnail in step with its trim.
 */
public final class ClipThumbnailUtils {

    private ClipThumbnailUtils() {
    }

    /** Makes the thumbnail of the clip as trimmed now, at width x height. */
    public static void updateThumbnail(Context context, MediaClip clip, int width, int height) {
        ThumbnailLoader.cacheThumbnail(context, clip, width, height);
    }
}
