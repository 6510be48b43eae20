/*
 * Wraps another drawable and draws it vertically centred on the canvas, lifted by a fixed pixel
 * offset. Bounds, hotspot bounds, alpha and colour filter are passed through to the wrapped
 * drawable, and size and opacity are read from it. With a null drawable these calls do nothing,
 * and the size and opacity getters return 0.
 */
package com.jalralin.track.helper;

import android.annotation.SuppressLint;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;

public final class OffsetDrawable extends Drawable {
    private final Drawable drawable;
    private final int offsetY;

    public OffsetDrawable(Drawable drawable, int offsetY) {
        this.drawable = drawable;
        this.offsetY = offsetY;
    }

    @Override
    public final void setBounds(Rect bounds) {
        super.setBounds(bounds);
        // The wrapped drawable gets the same bounds, so its own drawing stays relative to them and
        // only the translation in draw moves it.
        if (drawable != null) {
            drawable.setBounds(bounds);
        }
    }

    @Override
    public final void setBounds(int left, int top, int right, int bottom) {
        super.setBounds(left, top, right, bottom);
        if (drawable != null) {
            drawable.setBounds(left, top, right, bottom);
        }
    }

    @Override
    public final void setHotspotBounds(int left, int top, int right, int bottom) {
        super.setHotspotBounds(left, top, right, bottom);
        // Drawable.setHotspotBounds exists only from API 21, so older platforms skip the
        // pass-through.
        if (drawable != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            drawable.setHotspotBounds(left, top, right, bottom);
        }
    }

    @Override
    public final int getIntrinsicWidth() {
        return drawable != null ? drawable.getIntrinsicWidth() : 0;
    }

    @Override
    public final int getIntrinsicHeight() {
        return drawable != null ? drawable.getIntrinsicHeight() : 0;
    }

    @Override
    public final void setAlpha(int alpha) {
        if (drawable != null) {
            drawable.setAlpha(alpha);
        }
    }

    @Override
    public final void setColorFilter(ColorFilter colorFilter) {
        if (drawable != null) {
            drawable.setColorFilter(colorFilter);
        }
    }

    @Override
    @SuppressLint("WrongConstant")
    public final int getOpacity() {
        // Returns 0 when nothing is wrapped; the lint suppression covers returning a value outside
        // the annotated opacity constants.
        return drawable != null ? drawable.getOpacity() : 0;
    }

    @Override
    public final void draw(Canvas canvas) {
        if (drawable != null) {
            final int canvasCenterY = canvas.getHeight() / 2;
            // Despite its name this holds half the intrinsic height. Example: canvas height 100,
            // intrinsic height 40 and offsetY 5 give a shift of 50 - 20 - 5 = 25 pixels down.
            final int drawableHeight = drawable.getIntrinsicHeight() / 2;
            // save and restore keep the translation from leaking into whatever the canvas draws
            // next.
            canvas.save();
            canvas.translate(0f, canvasCenterY - drawableHeight - offsetY);
            drawable.draw(canvas);
            canvas.restore();
        }
    }
}
