package com.jalralin.appconfig;

import android.content.Context;

import com.jalralin.instashot.common.MediaClip;

/**
 * Makes the cover of a newly imported clip.
 */
public final class ClipCoverHelper {

    private ClipCoverHelper() {
    }

    /** Makes the clip's cover thumbnail at width x height. */
    public static void createCover(Context context, MediaClip clip, int width, int height) {
        ThumbnailLoader.cacheThumbnail(context, clip, width, height);
    }
}
