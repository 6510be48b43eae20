/*
 * Draws a color swatch circle into an off-screen bitmap and copies that bitmap onto the view
 * canvas in onDraw. The four Paint objects are static and are created by the first constructed
 * instance, so their stroke widths and resource colors come from that first context. setFillColor
 * triggers a redraw, while setSize and setCircleSelected only change state that the next onDraw
 * reads. A selected circle gets a colored ring plus an inner border, except for one light gray
 * fill, which gets a red diagonal line instead.
 */
package com.jalralin.instashot.filter.ui;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.cc.promote.utils.DensityUtils;
import com.video.nin.cut.face.R;

public final class ColorCircleView extends View {
    /**
     * Shared by all instances and created together once, guarded by the null check on fillPaint in
     * the constructor.
     */
    private static Paint fillPaint;
    private static Paint selectedStrokePaint;
    private static Paint borderPaint;
    private static Paint crossPaint;
    private int fillColor = 0xff888888;
    private Bitmap buffer;
    private Canvas bufferCanvas;
    private boolean attached;
    /**
     * Circle diameter in pixels, 24dp converted by density; onDraw uses half of it as the radius.
     */
    private int size = DensityUtils.dp2px(getContext(), 24);
    private boolean selected;

    public ColorCircleView(Context context) {
        super(context);
        if (fillPaint == null) {
            fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

            selectedStrokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            selectedStrokePaint.setStrokeWidth(DensityUtils.dp2px(getContext(), 4));    // 描边
            selectedStrokePaint.setStyle(Paint.Style.STROKE);
            selectedStrokePaint.setColor(getContext().getResources().getColor(R.color.tint_selected_color));

            borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            borderPaint.setStrokeWidth(DensityUtils.dp2px(getContext(), 2));    // 描边
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setColor(getContext().getResources().getColor(R.color.edit_layout_bg));

            crossPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            crossPaint.setColor(0xffff0000);
            crossPaint.setStrokeWidth(DensityUtils.dp2px(getContext(), 2));
            crossPaint.setStyle(Paint.Style.STROKE);

        }
        // A failed allocation, including an out-of-memory error, is swallowed and leaves buffer
        // null; onDraw replaces this bitmap whenever its size differs from the measured view size.
        try {
            buffer = Bitmap.createBitmap(DensityUtils.dp2px(getContext(), size), DensityUtils.dp2px(getContext(), size), Bitmap.Config.ARGB_4444);
            bufferCanvas = new Canvas(buffer);
        } catch (Throwable e) {
        }
    }

    public final void setSize(int size) {
        if (this.size != size) {
            this.size = size;
        }
    }

    public final void setFillColor(int color) {
        fillColor = color;
        invalidate();
    }

    @Override
    protected final void onAttachedToWindow() {
        super.onAttachedToWindow();
        attached = true;
    }

    @Override
    protected final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        attached = false;
    }

    public final void setCircleSelected(boolean value) {
        if (value != selected) {
            selected = value;
        }
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        // The bitmap is rebuilt only when the width or height changes. The old one is recycled first to
        // release its pixels.
        if (buffer == null || buffer.getWidth() != getMeasuredWidth() || buffer.getHeight() != getMeasuredHeight()) {
            if (buffer != null) {
                buffer.recycle();
                buffer = null;
            }
            try {
                buffer = Bitmap.createBitmap(getMeasuredWidth(), getMeasuredHeight(), Bitmap.Config.ARGB_8888);
                bufferCanvas = new Canvas(buffer);
            } catch (Throwable e) {
            }
        }
        // fillPaint is shared, so its color must be set on every draw just before use, or another
        // instance's color would show.
        fillPaint.setColor(fillColor);
        if (buffer != null) {
            // Clears the reused bitmap so pixels from an earlier frame, such as a ring drawn while
            // selected, do not remain.
            buffer.eraseColor(Color.TRANSPARENT);
            bufferCanvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2, size / 2, fillPaint);
            // This fill color takes the cross branch and never draws the selection rings, even
            // when selected is true.
            if (fillColor == 0xffe3e3e3) {
                float x = getMeasuredWidth() / 2;
                float y = getMeasuredHeight() / 2;
                float offset = (float) ((size / 2 - 5) * Math.sin(45));
                bufferCanvas.drawLine(x - offset, y - offset, x + offset, y + offset, crossPaint);
            } else if (selected) {
                // A stroke is centered on its path, so a radius of (size - stroke width) / 2 keeps
                // the ring inside the circle: for size 72 and stroke 12, radius 30 covers 24 to 36
                // from the center.
                bufferCanvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2, (size - selectedStrokePaint.getStrokeWidth()) / 2, selectedStrokePaint);
                // Drawn after the ring, so it overlays it: with size 72, stroke 12 and border 6,
                // radius 27 covers 24 to 30, the inner half of the ring.
                bufferCanvas.drawCircle(getMeasuredWidth() / 2, getMeasuredHeight() / 2, (size - selectedStrokePaint.getStrokeWidth() - borderPaint.getStrokeWidth()) / 2, borderPaint);
            }
            canvas.drawBitmap(buffer, 0, 0, null);
        }
    }
}
