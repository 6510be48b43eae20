package com.jalralin.instashot.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Shows a preview frame laid over two faded copies of itself, as a stack of clips, to picture an
 * edit applied to all of them.
 */
public class OverlayImageView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final RectF frame = new RectF();
    private Bitmap source;

    public OverlayImageView(Context context) {
        super(context);
    }

    public OverlayImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSource(Bitmap source) {
        this.source = source;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (source == null || source.isRecycled() || source.getWidth() <= 0 || source.getHeight() <= 0) {
            return;
        }
        // Each copy is fitted into the view less the room the stack needs, then shifted.
        float step = Math.min(getWidth(), getHeight()) / 12.0F;
        float room = step * 2.0F;
        float scale = Math.min((getWidth() - room) / source.getWidth(), (getHeight() - room) / source.getHeight());
        float w = source.getWidth() * scale;
        float h = source.getHeight() * scale;
        float left = (getWidth() - room - w) / 2.0F;
        float top = (getHeight() - room - h) / 2.0F;
        for (int i = 2; i >= 0; i--) {
            paint.setAlpha(i == 0 ? 0xFF : 0xFF / (i + 2));
            frame.set(left + step * i, top + step * (2 - i), left + step * i + w, top + step * (2 - i) + h);
            canvas.drawBitmap(source, null, frame, paint);
        }
    }
}
