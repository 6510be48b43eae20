/*
 * Draws a filled rounded label with an optional icon and clipped text inside a rectangle set by
 * its owner. The owner places it with setBounds, setTop and offsetBounds, then calls draw for each
 * frame; while bounds is null nothing is drawn. An icon is loaded once at construction, only for
 * types 1 and 2, and the attached AnchorInfo is only stored and returned.
 */
package com.jalralin.track.layouts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import com.jalralin.baseutils.utils.DimensionUtils;
import com.jalralin.baseutils.utils.FontUtils;
import com.video.nin.cut.face.R;

final class TrackLabelDrawer {
    private final float iconSize;
    private final float paddingStart;
    private final float paddingBottom;
    private final Paint textPaint;
    private RectF bounds;
    private Paint fillPaint;
    private float radius;
    private String text;
    private AnchorInfo item;
    private Drawable icon;
    private Context context;

    /**
     * All sizes are converted from dp once here; textSizeDp is converted the same way, and the
     * asset typeface may be replaced later through setTypeface.
     */
    TrackLabelDrawer(Context context, int rectColor, int textColor, int textSizeDp, int textType) {
        this.textPaint = new Paint(3);
        this.bounds = new RectF();
        this.fillPaint = new Paint(3);
        this.context = context;
        this.radius = DimensionUtils.dp(context, 4.0F);
        this.paddingStart = DimensionUtils.dp(context, 5.0F);
        this.paddingBottom = DimensionUtils.dp(context, 5.0F);
        this.iconSize = DimensionUtils.dp(context, 14.0F);
        type = textType;
        fillPaint.setColor(rectColor);
        fillPaint.setStyle(Paint.Style.FILL);
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(textColor);
        textPaint.setTypeface(FontUtils.getTypeface(context, "RobotoCondensed-Regular.ttf"));
        textPaint.setTextSize(DimensionUtils.dp(context, (float) textSizeDp));

        // A failed resource lookup is only logged; icon stays null and draw then skips it.
        try {
            if (type == 1) {
                icon = context.getResources().getDrawable(R.drawable.icon_track_music);
            } else if (type == 2) {
                icon = context.getResources().getDrawable(R.drawable.icon_track_text);
            }

            if (icon != null) {
                // Bounds start at the origin because draw translates the canvas to the icon's
                // position before drawing it.
                icon.setBounds(0, 0, (int) iconSize, (int) iconSize);
            }
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }

    }

    /**
     * Uses text size 14 dp and type 4, so no icon is loaded, then replaces the asset typeface with
     * the given one.
     */
    TrackLabelDrawer(Context context, int rectColor, int textColor, Typeface typeface) {
        this(context, rectColor, textColor, 14, 4);
        textPaint.setTypeface(typeface);
    }

    private int type;

    public final void setTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);

    }

    public final void setText(String text) {
        this.text = text;
    }

    public final void setColor(int color) {
        if (fillPaint != null) {
            fillPaint.setColor(color);
        }

    }

    public final void setItem(AnchorInfo item) {
        this.item = item;
    }

    public final AnchorInfo getItem() {
        return item;
    }

    /**
     * Keeps the height: bounds 10..40 with setTop(100) become 100..130. Does nothing while bounds
     * is null.
     */
    public final void setTop(float top) {
        if (bounds != null) {
            RectF rect = new RectF(bounds);
            rect.top = top;
            rect.bottom = top + bounds.height();
            setBounds(rect);
        }
    }

    public final void setBounds(RectF rectF) {
        if (rectF != null) {
            if (bounds == null) {
                bounds = new RectF();
            }

            bounds.set(rectF);
        } else {
            // A null argument clears bounds, which turns draw, setTop and offsetBounds into
            // no-ops.
            bounds = null;
        }
    }

    public final RectF getBounds() {
        // Returns a copy, so callers cannot move the label by editing the result.
        return new RectF(bounds);
    }

    public final void offsetBounds(float dx) {
        if (bounds != null) {
            bounds.offset(dx, 0.0F);
        }

    }

    public final void draw(Canvas canvas) {
        if (bounds != null) {
            canvas.drawRoundRect(bounds, radius, radius, fillPaint);
            if (icon != null) {
                // The icon's bottom sits paddingBottom above the label's bottom, on the same line
                // as the text baseline computed below.
                float iconX = bounds.left + paddingStart;
                float iconY = bounds.bottom - iconSize - paddingBottom;
                canvas.save();
                canvas.translate(iconX, iconY);
                icon.draw(canvas);
                canvas.restore();
            }

            if (text != null) {
                // Text type labels have no icon, so the text starts right after the padding.
                float textX = bounds.left + paddingStart + (type == 4 ? 0.0F : iconSize);
                float textY = bounds.bottom - paddingBottom;
                canvas.save();
                // Clipping to the label cuts off text longer than the label instead of letting it
                // spill over neighbouring items.
                canvas.clipRect(bounds);
                canvas.drawText(text, textX, textY, textPaint);
                canvas.restore();
            }
        }

    }
}
