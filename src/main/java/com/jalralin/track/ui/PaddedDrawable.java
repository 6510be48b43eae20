package com.jalralin.track.ui;

import android.graphics.drawable.Drawable;
import android.graphics.drawable.InsetDrawable;

/**
 * Draws another drawable with empty space after it, so that a label placed beside it does not
 * touch it.
 */
public class PaddedDrawable extends InsetDrawable {

    public PaddedDrawable(Drawable drawable, int padding) {
        super(drawable, 0, 0, padding, 0);
    }
}
