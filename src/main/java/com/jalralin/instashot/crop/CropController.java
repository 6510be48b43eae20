/*
 * Holds the crop window for one CropImageView in frame units. The controller registers itself with
 * the view on construction, so the view draws the window and forwards touches. init or setRatio
 * set the window, and a fixed ratio centers the largest rect of that shape. onTouch turns a press
 * into either a move of the whole window or a resize of the grabbed edges, and getCropProperty
 * reports the window as fractions of the frame. The width and height passed to init bound every
 * move and resize, and release detaches the view and drops the window so later touches are
 * ignored.
 */
package com.jalralin.instashot.crop;

import android.content.Context;
import android.graphics.RectF;
import android.view.MotionEvent;

import com.jalralin.instashot.entity.CropProperty;

/**
 * Keeps the crop window of a CropImageView, in frame coordinates (0..width, 0..height): set from a
 * rect or a ratio, moved or resized by touch, and read back as a CropProperty.
 */
public class CropController {
    /**
     * An edge grab keeps the mode at NONE, so any mode other than MOVE sends a drag to resize,
     * which uses the drag flags.
     */
    private static final int NONE = 0;
    private static final int MOVE = 1;
    private final CropImageView cropImageView;
    private final float touchSlop;
    /**
     * CropImageView.onDraw reads this directly. It is null before init and after release, which
     * turns off both drawing and touch handling.
     */
    public RectF cropWindow;
    private int width;
    private int height;
    private int ratioX;
    private int ratioY;
    private int touchMode = NONE;
    private boolean dragLeft, dragTop, dragRight, dragBottom;
    private float lastX, lastY;

    public CropController(Context context, CropImageView cropImageView) {
        this.cropImageView = cropImageView;
        // The grab distance is 24 dp converted to pixels, so at density 2 it is 48 px. resize also
        // uses it as the smallest side length.
        this.touchSlop = 24.0f * context.getResources().getDisplayMetrics().density;
        if (cropImageView != null) {
            cropImageView.setController(this);
        }
    }

    /** Starts with the given window (or the whole frame when null) and the ratio ratioX:ratioY (0:0 = free). */
    public void init(RectF rect, int width, int height, int ratioX, int ratioY) {
        this.width = width;
        this.height = height;
        this.ratioX = ratioX;
        this.ratioY = ratioY;
        if (rect != null) {
            // The rect is copied so later changes to the caller's rect don't move the window.
            cropWindow = new RectF(rect);
        } else if (ratioX > 0 && ratioY > 0) {
            cropWindow = fitRatio(ratioX / (float) ratioY);
        } else {
            cropWindow = new RectF(0, 0, width, height);
        }
        invalidate();
    }

    /** Picks a ratio: the window becomes the largest centered rect of that ratio; 0:0 frees it. */
    public void setRatio(int ratioX, int ratioY) {
        this.ratioX = ratioX;
        this.ratioY = ratioY;
        // Before init only the ratio is stored, and init then replaces it with its own arguments.
        if (cropWindow == null) {
            return;
        }
        if (ratioX > 0 && ratioY > 0) {
            cropWindow = fitRatio(ratioX / (float) ratioY);
        } else {
            cropWindow = new RectF(0, 0, width, height);
        }
        invalidate();
    }

    /**
     * Example for a 1000x800 frame: 16:9 gives h = 562.5, which fits, so the window is (0, 118.75,
     * 1000, 681.25). 1:1 gives h = 1000 > 800, so h = 800, w = 800 and the window is (100, 0, 900,
     * 800). Width and height must be set first.
     */
    private RectF fitRatio(float ratio) {
        float w = width;
        float h = w / ratio;
        if (h > height) {
            h = height;
            w = h * ratio;
        }
        float left = (width - w) / 2.0f;
        float top = (height - h) / 2.0f;
        return new RectF(left, top, left + w, top + h);
    }

    /** The window as fractions of the frame, with the chosen ratio (-1 when free). */
    public CropProperty getCropProperty() {
        CropProperty property = new CropProperty();
        // With no window or no frame size, the property is returned as constructed, which avoids a
        // division by zero.
        if (cropWindow == null || width <= 0 || height <= 0) {
            return property;
        }
        // A window of (100, 0, 900, 800) in a 1000x800 frame gives 0.1, 0, 0.9 and 1.0. The clamps
        // keep each fraction in 0..1.
        property.left = Math.max(0.0f, cropWindow.left / width);
        property.top = Math.max(0.0f, cropWindow.top / height);
        property.right = Math.min(1.0f, cropWindow.right / width);
        property.bottom = Math.min(1.0f, cropWindow.bottom / height);
        property.ratio = ratioX > 0 && ratioY > 0 ? ratioX / (float) ratioY : -1.0f;
        return property;
    }

    boolean onTouch(MotionEvent event) {
        if (cropWindow == null) {
            return false;
        }
        float scale = cropImageView.getScale();
        RectF frame = cropImageView.getFrameRect();
        // Converts view pixels to frame units: with frame left 40 and scale 0.5, x 240 becomes
        // 400.
        float x = (event.getX() - frame.left) / scale;
        float y = (event.getY() - frame.top) / scale;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The slop is in view pixels, so dividing by the scale keeps the grab zone the
                // same size on screen: 48 px at scale 0.5 is 96 frame units.
                float slop = touchSlop / scale;
                dragLeft = Math.abs(x - cropWindow.left) < slop;
                // When the window is narrower than the slop, both edges match, and left and top
                // win over right and bottom.
                dragRight = !dragLeft && Math.abs(x - cropWindow.right) < slop;
                dragTop = Math.abs(y - cropWindow.top) < slop;
                dragBottom = !dragTop && Math.abs(y - cropWindow.bottom) < slop;
                boolean edge = dragLeft || dragRight || dragTop || dragBottom;
                if (!edge && !cropWindow.contains(x, y)) {
                    // Returning false lets the view fall back to ImageView's own handling.
                    return false;
                }
                touchMode = edge ? NONE : MOVE;
                lastX = x;
                lastY = y;
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = x - lastX;
                float dy = y - lastY;
                // The last point is updated before clamping, so a move blocked at the border
                // resumes from where the finger is now.
                lastX = x;
                lastY = y;
                if (touchMode == MOVE) {
                    // Clamping dx to the range -left..width-right keeps the window inside the
                    // frame: with left at 50, a dx of -80 becomes -50.
                    dx = Math.max(-cropWindow.left, Math.min(width - cropWindow.right, dx));
                    dy = Math.max(-cropWindow.top, Math.min(height - cropWindow.bottom, dy));
                    cropWindow.offset(dx, dy);
                } else {
                    resize(dx, dy);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchMode = NONE;
                dragLeft = dragTop = dragRight = dragBottom = false;
                return true;
            default:
                return false;
        }
    }

    private void resize(float dx, float dy) {
        // The edit is made on a copy so that a ratio result leaving the frame can be dropped,
        // leaving the window as it was.
        float min = touchSlop;
        RectF r = new RectF(cropWindow);
        // Each moved edge stays at least min away from its opposite edge and within 0..width or
        // 0..height.
        if (dragLeft) r.left = Math.max(0, Math.min(r.right - min, r.left + dx));
        if (dragRight) r.right = Math.min(width, Math.max(r.left + min, r.right + dx));
        if (dragTop) r.top = Math.max(0, Math.min(r.bottom - min, r.top + dy));
        if (dragBottom) r.bottom = Math.min(height, Math.max(r.top + min, r.bottom + dy));
        if (ratioX > 0 && ratioY > 0) {
            // A fixed ratio follows the width; the height is kept inside the frame.
            float ratio = ratioX / (float) ratioY;
            float h = r.width() / ratio;
            // The height is recomputed from the unchanged width, so dragging only the top or only
            // the bottom edge leaves the window as it was.
            if (dragTop) {
                r.top = r.bottom - h;
            } else {
                r.bottom = r.top + h;
            }
            if (r.top < 0 || r.bottom > height) {
                // The whole step is rejected rather than clamped, so the ratio stays exact.
                return;
            }
        }
        cropWindow.set(r);
    }

    private void invalidate() {
        if (cropImageView != null) {
            cropImageView.invalidate();
        }
    }

    /**
     * Call this when done; afterwards the view draws no window and passes touches on.
     */
    public void release() {
        if (cropImageView != null) {
            cropImageView.setController(null);
        }
        cropWindow = null;
    }
}
