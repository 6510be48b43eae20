package com.jalralin.instashot.adapter.glide;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;

/**
 * Image view target that shows resources and the placeholder passed to onLoadStarted as rounded
 * drawables.
 */
public final class DrawableImageViewTarget extends GlideDrawableImageViewTarget {

    public DrawableImageViewTarget(ImageView view) {
        super(view);
    }

    @Override
    public final void onLoadFailed(Exception e, Drawable placeholder) {
        super.onLoadFailed(e, placeholder);
    }

    @Override
    public final void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
        super.onResourceReady(resource, glideAnimation);
    }

    @Override
    public final void onLoadStarted(Drawable placeholder) {
        // Only this placeholder path is wrapped; onLoadFailed passes its drawable on unchanged.
        super.onLoadStarted(DrawableConverter.wrapRounded(placeholder));
    }

    @Override
    protected final void setResource(GlideDrawable resource) {
        // The wrapped resource is set with setImageDrawable instead of going through the
        // superclass.
        view.setImageDrawable(DrawableConverter.wrapRounded(resource));
    }
}
