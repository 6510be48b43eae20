package com.jalralin.instashot.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * The layer over the edit screen used while one part of it is being edited: when enabled it takes
 * the touches, and in mode 1 it also dims the screen outside the band from y top to y bottom (its
 * bounds), which stays in view.
 */
public class VideoEditLayoutView extends View {
    private final Paint maskPaint = new Paint();
    private boolean editEnabled;
    private int mode;
    private int top;
    private int bottom;

    public VideoEditLayoutView(Context context) {
        this(context, null);
    }

    public VideoEditLayoutView(Context context, AttributeSet attrs) {
        super(context, attrs);
        maskPaint.setColor(0x99000000);
        setVisibility(GONE);
    }

    public void setEditEnabled(boolean enabled) {
        editEnabled = enabled;
        setVisibility(enabled ? VISIBLE : GONE);
    }

    public void setBounds(int top, int bottom) {
        this.top = top;
        this.bottom = bottom;
        invalidate();
    }

    public void setMode(int mode) {
        this.mode = mode;
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return editEnabled;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mode != 1) {
            return;
        }
        canvas.drawRect(0, 0, getWidth(), Math.max(0, top), maskPaint);
        canvas.drawRect(0, Math.min(getHeight(), bottom), getWidth(), getHeight(), maskPaint);
    }
}
