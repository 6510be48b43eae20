package com.jalralin.instashot.adapter.target;

import android.widget.ImageView;

import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;

/**
 * Shows a track's cover in the music panel.
 */
public class MusicIconTarget extends GlideDrawableImageViewTarget {

    public MusicIconTarget(ImageView view) {
        super(view);
    }
}
