/*
 * An ImageView that flags RecyclableDrawable instances, including ones nested in a LayerDrawable,
 * when it starts showing them and again when it replaces them. Detaching from the window clears
 * the drawable, so the last one shown gets its flag turned off too.
 */
package com.jalralin.instashot.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.ImageView;

public class RecyclingImageView extends ImageView {

    public RecyclingImageView(Context context) {
        super(context);
    }

    public RecyclingImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDetachedFromWindow() {
        // This has been detached from Window, so clear the drawable
        setImageDrawable(null);
        Log.e("View", "onDetachedFromWindow");

        super.onDetachedFromWindow();
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Keep hold of previous Drawable
        final Drawable previousDrawable = getDrawable();

        // Call super to set new Drawable
        super.setImageDrawable(drawable);

        // The new drawable is flagged on and the replaced one off, after super has swapped them.
        setRecyclingFlag(drawable, true);
        setRecyclingFlag(previousDrawable, false);
    }

    private static void setRecyclingFlag(Drawable drawable, boolean enabled) {
        if (drawable instanceof RecyclableDrawable) {
            ((RecyclableDrawable) drawable).setRecycling(enabled);
        } else if (drawable instanceof LayerDrawable) {
            LayerDrawable layerDrawable = (LayerDrawable) drawable;
            final int count = layerDrawable.getNumberOfLayers();

            for (int i = 0; i < count; i++) {
                // Walks every layer recursively, so nested layer drawables are reached too.
                setRecyclingFlag(layerDrawable.getDrawable(i), enabled);
            }
        }
    }
}
