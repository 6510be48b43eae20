package com.jalralin.graphicproc.graphicsitems;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

/**
 * An item whose content (getContentWidth x getContentHeight) is placed in the viewport by a
 * matrix; the item view frames it while it is selected.
 */
public abstract class BorderItem extends BaseItem {
    protected final Matrix matrix = new Matrix();
    protected int viewportWidth;
    protected int viewportHeight;
    private final RectF bounds = new RectF();
    private final Matrix inverse = new Matrix();
    private final float[] point = new float[2];

    protected abstract float getContentWidth();

    protected abstract float getContentHeight();

    /** Draws the content with its top left corner at (0, 0). */
    protected abstract void drawContent(Canvas canvas);

    public void setViewportWidth(int width) {
        viewportWidth = width;
    }

    public void setViewportHeight(int height) {
        viewportHeight = height;
    }

    /** Puts the content in the middle of the viewport. */
    protected void placeAtCenter() {
        matrix.setTranslate((viewportWidth - getContentWidth()) / 2.0F, (viewportHeight - getContentHeight()) / 2.0F);
    }

    /** Moves the item by (dx, dy) viewport pixels. */
    public void translate(float dx, float dy) {
        matrix.postTranslate(dx, dy);
    }

    /** The content's box in viewport coordinates. */
    public RectF getBounds() {
        bounds.set(0.0F, 0.0F, getContentWidth(), getContentHeight());
        matrix.mapRect(bounds);
        return bounds;
    }

    @Override
    public void draw(Canvas canvas) {
        int save = canvas.save();
        canvas.concat(matrix);
        drawContent(canvas);
        canvas.restoreToCount(save);
    }

    @Override
    public boolean contains(float x, float y) {
        if (!matrix.invert(inverse)) {
            return false;
        }
        point[0] = x;
        point[1] = y;
        inverse.mapPoints(point);
        return point[0] >= 0.0F && point[0] <= getContentWidth() && point[1] >= 0.0F && point[1] <= getContentHeight();
    }

    /**
     * The item alone on a transparent width x height picture; outputMatrix maps viewport
     * coordinates to the picture's.
     */
    public Bitmap getBitmap(Matrix outputMatrix, int width, int height) {
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        if (outputMatrix != null) {
            canvas.concat(outputMatrix);
        }
        draw(canvas);
        return bitmap;
    }
}
