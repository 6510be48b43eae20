/*
 * Draws a track for progress 0 to 100, a fill from the middle value 50 to the thumb on either
 * side, and the speed text above the thumb. Touches map x to progress through xToProgress, the
 * inverse of the progressToX mapping onDraw uses; each change is stored, redrawn and passed to the
 * listener.
 */
package com.jalralin.instashot.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A 0..100 bar whose fill starts from its middle (the starting point, normal speed) and runs to
 * the thumb either way; the thumb carries a label. Dragging reports the progress.
 */
public class StartPointSeekBar extends View {
    private static final int MAX = 100;
    private static final int START_POINT = 50;
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private int progress = START_POINT;
    private String speedText = "";
    private OnSpeedChangeListener listener;

    public StartPointSeekBar(Context context) {
        this(context, null);
    }

    public StartPointSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        trackPaint.setColor(0xFF616161);
        trackPaint.setStrokeWidth(2.0F * density);
        fillPaint.setColor(0xFFFFFFFF);
        fillPaint.setStrokeWidth(2.0F * density);
        textPaint.setColor(0xFFFFFFFF);
        textPaint.setTextSize(10.0F * density);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOnSpeedChangeListener(OnSpeedChangeListener listener) {
        this.listener = listener;
    }

    public void setSpeedProgress(int progress) {
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    public void setSpeedText(String text) {
        speedText = text != null ? text : "";
        invalidate();
    }

    private float thumbRadius() {
        return 8.0F * density;
    }

    private float progressToX(float value) {
        // The ends sit one thumb radius inside the padding, so the thumb is never clipped. With
        // width 220, no padding and density 1: radius 8, left 8, right 212, and value 50 gives x
        // 110.
        float left = getPaddingLeft() + thumbRadius();
        float right = getWidth() - getPaddingRight() - thumbRadius();
        return left + (right - left) * value / MAX;
    }

    private int xToProgress(float x) {
        float left = getPaddingLeft() + thumbRadius();
        float right = getWidth() - getPaddingRight() - thumbRadius();
        // A view too narrow for the thumb's travel would divide by zero or a negative span, so
        // progress is kept.
        if (right <= left) {
            return progress;
        }
        // With the numbers above, x 161 gives (161 - 8) / 204 = 0.75, so 75; touches past either
        // end clamp to 0 or 100.
        return Math.round(Math.max(0.0F, Math.min(1.0F, (x - left) / (right - left))) * MAX);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Keeps a scrolling parent from taking the drag; released on up or cancel.
                getParent().requestDisallowInterceptTouchEvent(true);
                // fall through
            case MotionEvent.ACTION_MOVE:
                // A down event is handled like a move, so tapping the track jumps the thumb there.
                int value = xToProgress(event.getX());
                // The listener hears only real changes, the int widened to double.
                if (value != progress) {
                    setSpeedProgress(value);
                    if (listener != null) {
                        listener.onSpeedChanged(value);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            default:
                return true;
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The track sits at 65% of the height, leaving room above for the label.
        float cy = getHeight() * 0.65F;
        canvas.drawLine(progressToX(0), cy, progressToX(MAX), cy, trackPaint);
        float startX = progressToX(START_POINT);
        float thumbX = progressToX(progress);
        // The fill runs left when progress is below 50.
        canvas.drawLine(startX, cy, thumbX, cy, fillPaint);
        canvas.drawCircle(startX, cy, 2.0F * density, fillPaint);
        canvas.drawCircle(thumbX, cy, thumbRadius(), fillPaint);
        // The label's baseline is 4 dp above the thumb's top, centred by the paint's alignment.
        canvas.drawText(speedText, thumbX, cy - thumbRadius() - 4.0F * density, textPaint);
    }

    public interface OnSpeedChangeListener {
        void onSpeedChanged(double progress);
    }
}
