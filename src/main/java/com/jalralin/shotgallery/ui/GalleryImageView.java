/*
 * A center-cropped thumbnail that, while checked, draws a dimming layer and a frame in the app's
 * main color over itself. GalleryAdapter sets the checked state on each bind.
 */
package com.jalralin.shotgallery.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.jalralin.shotgallery.common.FolderLoader;
import com.video.nin.cut.face.R;

/**
 * A gallery thumbnail that can be checked; a checked one is dimmed and framed.
 */
public class GalleryImageView extends ImageView {
    private final Paint maskPaint = new Paint();
    private final Paint framePaint = new Paint();
    private boolean checked;

    public GalleryImageView(Context context) {
        this(context, null);
    }

    public GalleryImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.CENTER_CROP);
        // Translucent black, drawn over the picture to dim it when checked.
        maskPaint.setColor(0x66000000);
        framePaint.setColor(getResources().getColor(R.color.app_main_color));
        framePaint.setStyle(Paint.Style.STROKE);
        // Converts 3 dp to pixels. The stroke is centered on the view's edge, so about half of it
        // falls outside the bounds.
        framePaint.setStrokeWidth(getResources().getDisplayMetrics().density * 3);
    }

    public final boolean isChecked() {
        return checked;
    }

    public final void setChecked(boolean checked) {
        this.checked = checked;
        // invalidate makes onDraw run again, so the mask follows the new state.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (checked) {
            canvas.drawRect(0, 0, getWidth(), getHeight(), maskPaint);
            canvas.drawRect(0, 0, getWidth(), getHeight(), framePaint);
        }
    }

    /**
     * Frees the cached gallery thumbnails, once the gallery is left.
     */
    public static void releaseCache() {
        FolderLoader.getInstance().clearCache();
    }
}
