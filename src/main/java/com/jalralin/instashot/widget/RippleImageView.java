/*
 * An image view that draws a foreground drawable, read from styled attribute index 0, on top of
 * its image. It keeps that drawable's callback, state, visibility, bounds and, from API 21, its
 * touch hotspot in step with the view, so state-driven effects such as ripples animate and redraw.
 */
package com.jalralin.instashot.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.video.nin.cut.face.R;

public class RippleImageView extends AppCompatImageView
{

    private Drawable foregroundDrawable = null;
    private int rippleState = 0;

    public RippleImageView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public RippleImageView(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);

        // With no attributes or no drawable, d stays null and setForeground simply clears the
        // foreground.
        Drawable d = null;
        if (null != attrs)
        {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.at);
            if (null != a)
            {
                d = a.getDrawable(0);
                a.recycle();
            }
        }

        setForeground(d);
    }

    @Override
    public void setForeground(Drawable d)
    {
        if (null != foregroundDrawable)
        {
            // The old drawable is detached and its scheduled frames cancelled, so it can no longer
            // invalidate this view.
            foregroundDrawable.setCallback(null);
            unscheduleDrawable(foregroundDrawable);
        }
        if (null != d)
        {
            d.setCallback(this);
            if (d.isStateful())
            {
                d.setState(getDrawableState());
            }
            d.setVisible(getVisibility() == VISIBLE, false);
            // Bounds match the current size, which is zero during construction; onSizeChanged
            // later sets the real size.
            d.setBounds(0, 0, getWidth(), getHeight());
        }

        rippleState = 0;
        foregroundDrawable = d;
    }

    @Override
    public void invalidateDrawable(Drawable drawable)
    {
        // The whole view is redrawn for the foreground, since the superclass only tracks its own
        // image drawable.
        if (drawable == foregroundDrawable)
        {
            invalidate();
        }
        else
        {
            super.invalidateDrawable(drawable);
        }
    }

    @Override
    protected void drawableStateChanged()
    {
        super.drawableStateChanged();

        int[] state = getDrawableState();
        if (null != foregroundDrawable)
        {
            foregroundDrawable.setState(state);
            invalidate();
        }
    }

    @Override
    public void drawableHotspotChanged(float x, float y)
    {
        // Hotspots exist only from API 21, so older versions skip the call entirely.
        if (Build.VERSION.SDK_INT >= 21)
        {
            super.drawableHotspotChanged(x, y);
            if (null != foregroundDrawable)
            {
                foregroundDrawable.setHotspot(x, y);
            }
        }
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);

        if (null != foregroundDrawable)
        {
            // Drawn after super.onDraw, so the foreground covers the image.
            foregroundDrawable.draw(canvas);
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);

        if (null != foregroundDrawable)
        {
            // Keeps the foreground covering the whole view after each resize.
            foregroundDrawable.setBounds(0, 0, w, h);
        }
    }
}
