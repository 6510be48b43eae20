package com.jalralin.instashot.adapter.glide;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.g.a.c_2;
import com.bumptech.glide.g.b.d;
import com.bumptech.glide.load.resource.a.b_2;

/**
 * Image view target that shows resources and the placeholder passed to a(Drawable) as rounded
 * drawables.
 */
public final class DrawableImageViewTarget extends d {

    public DrawableImageViewTarget(ImageView view) {
        super(view);
    }

    @Override
    public final void c(Drawable placeholder) {
        super.c(placeholder);
    }

    @Override
    public final void a(b_2 resource, c_2<? super b_2> glideAnimation) {
        super.a(resource, glideAnimation);
    }

    @Override
    public final void a(Drawable placeholder) {
        // Only this placeholder path is wrapped; c(Drawable) passes its argument on unchanged.
        super.a(DrawableConverter.wrapRounded(placeholder));
    }

    @Override
    protected final void a(b_2 resource) {
        // The wrapped resource is set with setImageDrawable instead of going through the
        // superclass.
        a.setImageDrawable(DrawableConverter.wrapRounded(resource));
    }
}
