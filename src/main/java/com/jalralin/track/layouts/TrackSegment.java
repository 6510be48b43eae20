/*
 * Models one clip segment on a track: a filled rectangle with optional text and icon and a grab
 * handle on each side. updateLimit takes the rectangle and its drag range from the owning
 * AnchorInfo; adjustEdge or the two-argument getEdgeOffset then move one edge within that range
 * and a minimum width, scrollBy shifts both rectangles with the list, and hitsLeftHandle and
 * hitsRightHandle test whether a touch lands on a handle. Platforms above API level 19 draw icons
 * and handles from drawables, older ones from decoded bitmaps.
 */
package com.jalralin.track.layouts;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.jalralin.baseutils.utils.DimensionUtils;
import com.jalralin.track.clip.ClipItemHelper;
import com.jalralin.track.helper.TrackClipHelper;
import com.video.nin.cut.face.R;

public final class TrackSegment {
    private final Context context;
    private final float textOffset;
    private final float textPaddingLeft;
    private final float textPaddingBottom;
    private final float iconOffsetY;
    /**
     * Smallest width in pixels the segment may shrink to, taken from
     * TrackClipHelper.getTrackOffset().
     */
    private final int minWidth;
    private AnchorInfo owner;
    private RectF bounds = new RectF();
    /**
     * Range the edges may be dragged within; updateLimit sets it and clear empties it.
     */
    private RectF limitBounds = new RectF();
    private final Paint fillPaint = new Paint(1);
    private final Paint textPaint = new Paint(1);
    private int kind;
    private String text;
    private Drawable textIcon;
    private int clipMargin;
    private Drawable leftHandle;
    private Drawable rightHandle;
    private int handleWidth;
    private int height;
    private Rect leftRect;
    private Bitmap textBitmap;
    private Bitmap leftBitmap;
    private Bitmap rightBitmap;
    private Rect rightRect;

    private TrackSegment(Context context, int fillColor, int kind) {
        this.context = context;
        this.kind = kind;
        iconOffsetY = DimensionUtils.dp(context, 5.0F);
        textPaddingLeft = DimensionUtils.dp(context, 5.0F);
        textPaddingBottom = DimensionUtils.dp(context, 5.0F);
        clipMargin = DimensionUtils.dp(context, 2.0F);
        minWidth = (int) TrackClipHelper.getTrackOffset();
        fillPaint.setColor(fillColor);
        textPaint.setStyle(Paint.Style.FILL);
        // textOffset serves both as the icon's side length and as the text's shift past the icon.
        textOffset = DimensionUtils.dp(context, 14.0F);
        handleWidth = DimensionUtils.dp(context, 13.0F);
        height = DimensionUtils.dp(context, 29.0F);

        // Older platforms draw the icons from bitmaps instead of drawables.
        if (Build.VERSION.SDK_INT > 19) {
            try {
                if (this.kind == 2) {
                    textIcon = context.getResources().getDrawable(R.drawable.icon_track_text);
                }

                leftHandle = context.getResources().getDrawable(R.drawable.icon_track_bar_left);
                rightHandle = context.getResources().getDrawable(R.drawable.icon_track_bar_right);
            } catch (Exception e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        } else {
            if (this.kind == 2) {
                textBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_track_text);
            }

            leftBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_track_bar_left);
            rightBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_track_bar_right);
            // The left handle rect never changes; the right one is rebuilt in draw because it
            // depends on the current width, which is 0 here.
            leftRect = new Rect(-handleWidth, 0, 0, height);
            rightRect = new Rect((int) bounds.width(), 0, (int) bounds.width() + handleWidth, height);
        }

    }

    public TrackSegment(Context context, int fillColor, int textColor, int textSizeDp, Typeface typeface, int kind) {
        this(context, fillColor, kind);
        textPaint.setTextSize(DimensionUtils.dp(context, (float) textSizeDp));
        textPaint.setTypeface(typeface);
        textPaint.setColor(textColor);
    }

    public final void setText(String text) {
        this.text = text;
    }

    public final void setTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
    }

    public final void setBounds(RectF rect) {
        // Null or empty input leaves an empty rectangle rather than null, which draw skips and the
        // two-argument getEdgeOffset answers with 0.
        if (rect != null && !rect.isEmpty()) {
            if (bounds == null) {
                bounds = new RectF();
            }

            bounds.set(rect);
        } else {
            bounds.setEmpty();
        }

    }

    public final void clear() {
        limitBounds.setEmpty();
    }

    public final RectF getBounds() {
        // Returns the live rectangle, so changes made by the caller move the segment.
        return bounds;
    }

    public final void setOwner(AnchorInfo owner) {
        this.owner = owner;
    }

    /**
     * Moves one edge by delta, clamping to limitBounds first and only otherwise to minWidth, and
     * returns the movement actually applied. Example: left 100, right 200, minWidth 20, limit left
     * 50, delta -70: left becomes 30, is clamped to 50, and -50 is returned. Unlike the
     * two-argument getEdgeOffset, it clamps against limitBounds even when that rectangle is empty.
     */
    public final float adjustEdge(boolean left, float delta) {
        if (bounds != null) {
            if (left) {
                bounds.left += delta;
                if (bounds.left <= limitBounds.left) {
                    delta = delta + limitBounds.left - bounds.left;
                    bounds.left = limitBounds.left;
                } else if (bounds.left >= bounds.right - (float) minWidth) {
                    delta = delta + bounds.right - (float) minWidth - bounds.left;
                    bounds.left = bounds.right - (float) minWidth;
                }
            } else {
                bounds.right += delta;
                if (bounds.right >= limitBounds.right) {
                    delta += limitBounds.right - bounds.right;
                    bounds.right = limitBounds.right;
                } else if (bounds.right <= bounds.left + (float) minWidth) {
                    delta = delta + bounds.left + (float) minWidth - bounds.right;
                    bounds.right = bounds.left + (float) minWidth;
                }
            }
        }

        return delta;
    }

    public final void draw(Canvas canvas) {
        if (bounds != null && !bounds.isEmpty()) {
            canvas.save();
            // The clip extends by handleWidth sideways and by clipMargin vertically so the
            // handles, which sit outside the bounds, are not cut off.
            canvas.clipRect(bounds.left - (float) handleWidth, bounds.top - (float) clipMargin, bounds.right + (float) handleWidth, bounds.bottom + (float) clipMargin);
            canvas.drawRect(bounds, fillPaint);
            if (text != null) {
                // Text starts textOffset further right, past the icon, unless kind is 4.
                float textX = bounds.left + textPaddingLeft + (kind == 4 ? 0.0F : textOffset);
                float textY = bounds.bottom - textPaddingBottom;
                canvas.drawText(text, textX, textY, textPaint);
            }

            canvas.save();
            canvas.translate(bounds.left, bounds.top);
            if (Build.VERSION.SDK_INT > 19) {
                if (textIcon != null) {
                    // After the translate, coordinates are relative to the segment: the icon is a
                    // textOffset-sized square, textPaddingLeft in from the left, with its bottom
                    // iconOffsetY above the segment's bottom.
                    textIcon.setBounds((int) textPaddingLeft, (int) (bounds.height() - textOffset - iconOffsetY), (int) (textPaddingLeft + textOffset), (int) (bounds.height() - iconOffsetY));
                    textIcon.draw(canvas);
                }
            } else if (textBitmap != null) {
                canvas.drawBitmap(textBitmap, 0.0F, (float) ((int) iconOffsetY), fillPaint);
            }

            canvas.restore();
            canvas.save();
            // The left handle spans -handleWidth..0 and the right one width..width+handleWidth, so
            // both hang just outside the bounds, starting clipMargin above the top.
            canvas.translate(bounds.left, bounds.top - (float) clipMargin);
            if (Build.VERSION.SDK_INT > 19) {
                if (leftHandle != null && rightHandle != null) {
                    leftHandle.setBounds(-handleWidth, 0, 0, height);
                    rightHandle.setBounds((int) bounds.width(), 0, (int) (bounds.width() + (float) handleWidth), height);
                    leftHandle.draw(canvas);
                    rightHandle.draw(canvas);
                }
            } else if (leftBitmap != null && rightBitmap != null) {
                rightRect.set((int) bounds.width(), 0, (int) bounds.width() + handleWidth, height);
                canvas.drawBitmap(leftBitmap, null, leftRect, fillPaint);
                canvas.drawBitmap(rightBitmap, null, rightRect, fillPaint);
            }

            canvas.restore();
            canvas.restore();
        }

    }

    public final void scrollBy(float dx) {
        if (limitBounds != null && bounds != null) {
            // Both rectangles move opposite to the scroll so the segment stays with the content; a
            // dx of 10 moves them 10 px left.
            limitBounds.offset(-dx, 0.0F);
            bounds.offset(-dx, 0.0F);
        }

    }

    public final float getEdgeOffset(boolean left) {
        // The left offset is measured from the item view's left edge. The right offset is measured
        // from that same left edge plus the clip duration in pixels, since getRight minus getWidth
        // equals getLeft: left 40, width 100 and 300 px of duration give a reference of 340. Needs
        // owner, its holder and its clip to be set.
        return left ? bounds.left - (float) owner.subHolder.itemView.getLeft() : bounds.right - (float) (owner.subHolder.itemView.getRight() + ClipItemHelper.timeToPixels(owner.lineItem.getClip().getDuration()) - owner.subHolder.itemView.getWidth());
    }

    /**
     * Moves the left or the right edge by delta, as far as limitBounds and minWidth allow, and
     * returns how far it moved.
     */
    public final float getEdgeOffset(boolean left, float delta) {
        if (bounds == null || bounds.isEmpty()) {
            return 0.0F;
        }
        float moved;
        if (left) {
            // minWidth is applied before the limit, so limitBounds wins when they disagree.
            // Example: left 100, right 200, minWidth 20, delta 95: target is min(195, 180) = 180
            // and 80 is returned.
            float target = Math.min(bounds.left + delta, bounds.right - minWidth);
            if (limitBounds != null && !limitBounds.isEmpty()) {
                target = Math.max(target, limitBounds.left);
            }
            moved = target - bounds.left;
            bounds.left = target;
        } else {
            float target = Math.max(bounds.right + delta, bounds.left + minWidth);
            if (limitBounds != null && !limitBounds.isEmpty()) {
                target = Math.min(target, limitBounds.right);
            }
            moved = target - bounds.right;
            bounds.right = target;
        }
        return moved;
    }

    public final void updateLimit() {
        // bounds takes the line rectangle as it is before the widening below.
        setBounds(owner.lineRect);
        float startActiveOffset = owner.startActiveOffset;
        float dragSpan = owner.dragSpan;
        if (owner.lineRect != null && !owner.lineRect.isEmpty()) {
            if (limitBounds == null) {
                limitBounds = new RectF();
            }

            // Widens owner.lineRect itself, not a copy, so each call widens it again. Example:
            // lineRect 100..200, startActiveOffset 30, dragSpan 50 give bounds 100..200 and
            // limitBounds 70..250.
            owner.lineRect.left -= startActiveOffset;
            owner.lineRect.right = owner.lineRect.right + dragSpan;
            limitBounds.set(owner.lineRect);
        } else {
            limitBounds.setEmpty();
        }

    }

    public final boolean hitsLeftHandle(float horiPos, float vertPos) {
        // Within the vertical bounds, the touch zone reaches 1.5 handle widths outside the left
        // edge and half a width inside it; with handleWidth 13 and left 100 it spans 80.5 to
        // 106.5.
        return bounds != null && bounds.top <= vertPos && vertPos <= bounds.bottom && (bounds != null ? bounds.left - 1.5F * handleWidth : 0.0F) <= horiPos && horiPos <= (bounds != null ? bounds.left + 0.5F * handleWidth : 0.0F);
    }

    public final boolean hitsRightHandle(float horiPos, float vertPos) {
        // Mirror of hitsLeftHandle: from half a handle width inside the right edge to 1.5 widths
        // outside it.
        return bounds != null && bounds.top <= vertPos && vertPos <= bounds.bottom && (bounds != null ? bounds.right - 0.5F * handleWidth : 0.0F) <= horiPos && horiPos <= (bounds != null ? bounds.right + 1.5F * handleWidth : 0.0F);
    }

}
