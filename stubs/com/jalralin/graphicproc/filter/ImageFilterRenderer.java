// Stand-in for the GPU filter renderer behind the filter thumbnails, which no registry serves: with
// no GPU it applies no filter, so a render gives a copy of the bitmap it was given.
package com.jalralin.graphicproc.filter;

import android.content.Context;
import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.a.c_2;

public class ImageFilterRenderer {
    private Bitmap bitmap;

    public ImageFilterRenderer(Context context) {
    }

    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
    }

    /** With no GPU the filter settings have nothing to act on. */
    public void setFilterProperty(c_2 filterProperty) {
    }

    /** The rendered bitmap, or null when none was set or it was recycled. */
    public Bitmap render() {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        return bitmap.copy(bitmap.getConfig() != null ? bitmap.getConfig() : Bitmap.Config.ARGB_8888, false);
    }

    public void release() {
        bitmap = null;
    }
}
