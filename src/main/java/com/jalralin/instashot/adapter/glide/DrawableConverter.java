/*
 * Picks, for each drawable type, how to reach a RoundedDrawable. A transition drawable is rebuilt
 * from its converted layers, and a layer drawable has each layer swapped in place using a free id
 * from unusedLayerId. Glide bitmaps are wrapped directly, animations pass through, and any other
 * drawable is rendered to a bitmap by toBitmap.
 */
package com.jalralin.instashot.adapter.glide;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.TransitionDrawable;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.request.target.SquaringDrawable;
import com.jalralin.baseutils.utils.LogUtils;
import com.makeramen.roundedimageview.RoundedDrawable;

/**
 * Converts drawables delivered by Glide into {@link RoundedDrawable} instances,
 * descending into transition and layer drawables.
 */
public final class DrawableConverter {
    /**
     * The method is recursive. Null and drawables that are already RoundedDrawable come back
     * unchanged, so converting a result a second time does nothing.
     */
    public static Drawable wrapRounded(Drawable drawable) {
        if (drawable == null || (drawable instanceof RoundedDrawable))
            return drawable;

        if (drawable instanceof TransitionDrawable) {
            TransitionDrawable transitionDrawable = (TransitionDrawable) drawable;
            int countDrawable = transitionDrawable.getNumberOfLayers();
            Drawable[] drawableArray = new Drawable[countDrawable];
            for (int i = 0; i < countDrawable; i++) {
                drawableArray[i] = wrapRounded(transitionDrawable.getDrawable(i));
            }
            // The converted layers go into a new TransitionDrawable, which copies the old one's
            // cross-fade flag and bounds and starts its transition at once over 300 milliseconds.
            // The old instance is not returned.
            TransitionDrawable transitionDrawable2 = new TransitionDrawable(drawableArray);
            transitionDrawable2.setCrossFadeEnabled(transitionDrawable.isCrossFadeEnabled());
            transitionDrawable2.startTransition(300);
            transitionDrawable2.setBounds(transitionDrawable.getBounds());
            drawable = transitionDrawable2;
        } else if (drawable instanceof LayerDrawable) {
            LayerDrawable layerDrawable = (LayerDrawable) drawable;
            drawable = layerDrawable;
            int countDrawable = layerDrawable.getNumberOfLayers();
            for (int i = 0; i < countDrawable; i++) {
                Drawable drawable2 = layerDrawable.getDrawable(i);
                // Layers are replaced in place through a temporary unique layer id, and the
                // original id is restored, so the same LayerDrawable instance is returned.
                int layerId = layerDrawable.getId(i);
                int tempId = unusedLayerId(layerDrawable);
                layerDrawable.setId(i, tempId);
                layerDrawable.setDrawableByLayerId(tempId, wrapRounded(drawable2));
                layerDrawable.setId(i, layerId);
            }
        } else if (drawable instanceof GlideBitmapDrawable) {
            drawable = new RoundedDrawable(((GlideBitmapDrawable) drawable).getBitmap());
        } else {
            if (drawable instanceof SquaringDrawable) {
                Drawable drawable2 = drawable.getCurrent();
                // When the current drawable is a GlideBitmapDrawable, its bitmap is wrapped directly
                // instead of being rendered again.
                if (drawable2 != null && (drawable2 instanceof GlideBitmapDrawable))
                    return new RoundedDrawable(((GlideBitmapDrawable) drawable2).getBitmap());
            } else if (drawable instanceof AnimationDrawable) {
                // An AnimationDrawable is returned as is, because rendering it to one bitmap would
                // keep only a single frame.
                return drawable;
            }
            // A SquaringDrawable whose current drawable is not a Glide bitmap falls through to
            // rendering here. When toBitmap fails, the original drawable is returned.
            Bitmap bitmap = toBitmap(drawable);
            if (bitmap != null)
                drawable = new RoundedDrawable(bitmap);
        }
        return drawable;
    }

    /**
     * Returns the smallest non-negative id that no layer uses, restarting the scan after each
     * match. For ids 0, 1 and 3 it tries 0, then 1, then 2, and returns 2.
     */
    private static int unusedLayerId(LayerDrawable layerDrawable) {
        int id = 0;
        for (int j = 0; j < layerDrawable.getNumberOfLayers(); j++) {
            if (layerDrawable.getId(j) == id) {
                id++;
                j = -1;
            }
        }
        return id;
    }

    private static Bitmap toBitmap(Drawable drawable) {
        Bitmap bitmap = null;
        if (drawable  instanceof BitmapDrawable) {
            bitmap = ((BitmapDrawable) drawable).getBitmap();
        } else {
            // Sizes below 2 become 2, including the -1 reported by a drawable with no intrinsic
            // size, so the bitmap is never empty.
            int width = Math.max(drawable.getIntrinsicWidth(), 2);
            int height = Math.max(drawable.getIntrinsicHeight(), 2);
            if (drawable instanceof ColorDrawable) {
                // A ColorDrawable is one flat color, so 2 by 2 pixels are enough whatever its
                // size.
                width = height = 2;
            }
            try {
                bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bitmap);
                // setBounds changes the passed drawable itself, so its bounds stay at the bitmap
                // size after this call.
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
            } catch (Throwable throwable) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(throwable);
                LogUtils.e("GlideDrawableConverter", "Failed to create bitmap from drawable, width=" + width + ", height=" + height);
                bitmap = null;
            }
        }
        return bitmap;
    }
}
