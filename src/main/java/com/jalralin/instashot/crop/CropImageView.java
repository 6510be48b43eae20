/*
 * Fits a frame of bitmapWidth x bitmapHeight, centered, into the view and maps frame-unit rects to
 * view pixels with a single scale. Over the image it draws a dimmed surround of the controller's
 * crop window, the window's outline and any regions. The CropController attaches itself through
 * setController and reads getFrameRect and getScale to turn touches into frame units, so drawing
 * and touch use the same mapping. Each touch the controller consumes triggers a redraw.
 */
package com.jalralin.instashot.crop;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.List;

/**
 * The crop view over the preview: shows the frame of bitmapWidth x bitmapHeight fitted in the view,
 * dims what lies outside the crop window and hands touches to its CropController.
 */
public class CropImageView extends ImageView {
    /** Extra regions outlined over the frame (in frame coordinates). */
    public List<RectF> regions;
    /**
     * Frame size in the units the controller uses; it is set by setBitmapSize and is zero until
     * then.
     */
    private int bitmapWidth;
    private int bitmapHeight;
    private CropController controller;
    private final Paint dimPaint = new Paint();
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        dimPaint.setColor(0x99000000);
        linePaint.setColor(Color.WHITE);
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(2.0f);
    }

    public void setBitmapSize(int width, int height) {
        bitmapWidth = width;
        bitmapHeight = height;
        invalidate();
    }

    public int getBitmapWidth() {
        return bitmapWidth;
    }

    public int getBitmapHeight() {
        return bitmapHeight;
    }

    void setController(CropController controller) {
        this.controller = controller;
        invalidate();
    }

    /** The rect of the view that shows the frame (frame fitted and centered in the view). */
    RectF getFrameRect() {
        // Until both the frame size and the laid-out view size are known, the frame rect is the
        // frame itself at the origin, so the scale is 1.
        if (bitmapWidth <= 0 || bitmapHeight <= 0 || getWidth() <= 0 || getHeight() <= 0) {
            return new RectF(0, 0, bitmapWidth, bitmapHeight);
        }
        // Example: a 1080x1920 view and a 1000x800 frame give scale min(1.08, 2.4) = 1.08, a
        // 1080x864 rect and a top of (1920 - 864) / 2 = 528.
        float scale = Math.min(getWidth() / (float) bitmapWidth, getHeight() / (float) bitmapHeight);
        float w = bitmapWidth * scale;
        float h = bitmapHeight * scale;
        float left = (getWidth() - w) / 2.0f;
        float top = (getHeight() - h) / 2.0f;
        return new RectF(left, top, left + w, top + h);
    }

    /** Maps a rect in frame coordinates to view coordinates. */
    RectF toView(RectF rect) {
        RectF frame = getFrameRect();
        // Uses the same scale as getScale; in the example above, a left of 100 lands at frame.left
        // + 108.
        float scale = bitmapWidth > 0 ? frame.width() / bitmapWidth : 1.0f;
        return new RectF(frame.left + rect.left * scale, frame.top + rect.top * scale,
                frame.left + rect.right * scale, frame.top + rect.bottom * scale);
    }

    float getScale() {
        RectF frame = getFrameRect();
        return bitmapWidth > 0 ? frame.width() / bitmapWidth : 1.0f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Nothing is drawn over the image unless an attached controller holds a window.
        if (controller == null || controller.cropWindow == null) {
            return;
        }
        RectF window = toView(controller.cropWindow);
        // The bands above and below the window span the full width, while the left and right bands
        // cover only the window's height, so no area is dimmed twice.
        canvas.drawRect(0, 0, getWidth(), window.top, dimPaint);
        canvas.drawRect(0, window.bottom, getWidth(), getHeight(), dimPaint);
        canvas.drawRect(0, window.top, window.left, window.bottom, dimPaint);
        canvas.drawRect(window.right, window.top, getWidth(), window.bottom, dimPaint);
        canvas.drawRect(window, linePaint);
        if (regions != null) {
            for (RectF region : regions) {
                // Regions share the outline paint and the same frame-to-view mapping as the
                // window.
                canvas.drawRect(toView(region), linePaint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Only touches the controller consumes cause a redraw; all others go to ImageView.
        if (controller != null && controller.onTouch(event)) {
            invalidate();
            return true;
        }
        return super.onTouchEvent(event);
    }
}
