/*
 * Draws a centred filled circle in the stored colour, with its radius taken from the smaller half
 * of the view. When marked selected, it shrinks the fill and strokes a white ring at the edge.
 * setColor and setColorSelected only store state and invalidate, and onDraw reads that state, so
 * each change shows on the next draw.
 */
package com.jalralin.instashot.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round colour swatch; the selected one has a ring around it.
 */
public class ColorView extends View {
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private String color = "#000000";
    private boolean colorSelected;

    public ColorView(Context context) {
        this(context, null);
    }

    public ColorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        // The ring is 2 dp wide in pixels, and onDraw uses this width both to place the ring and
        // to shrink the fill inside it.
        ringPaint.setStrokeWidth(2.0F * context.getResources().getDisplayMetrics().density);
        ringPaint.setColor(Color.WHITE);
        fillPaint.setColor(Color.BLACK);
    }

    /** The colour as "#RRGGBB" or "#AARRGGBB". */
    public void setColor(String color) {
        this.color = color;
        fillPaint.setColor(Color.parseColor(color));
        invalidate();
    }

    public String getColor() {
        return color;
    }

    public void setColorSelected(boolean selected) {
        colorSelected = selected;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2.0F;
        float cy = getHeight() / 2.0F;
        float radius = Math.min(cx, cy);
        float ring = ringPaint.getStrokeWidth();
        // Example for a 32 x 32 view with a 4 px ring: radius is 16. Unselected, the fill radius
        // is 16 - 2 = 14. Selected, the fill radius is 16 - 8 = 8, while the ring is centred at 14
        // and covers 12 to 16, leaving a 4 px gap around the fill.
        canvas.drawCircle(cx, cy, colorSelected ? radius - 2.0F * ring : radius - ring / 2.0F, fillPaint);
        if (colorSelected) {
            canvas.drawCircle(cx, cy, radius - ring / 2.0F, ringPaint);
        }
    }
}
