/*
 * Turns the trim bar into a single split cursor. It reuses the base class's thumbnail loading and
 * touch routing, but draws one white band with a dashed line and a dot at the start-handle
 * position. Every touch-down drags the start handle and end-handle drags do nothing, so only
 * startRatio changes through touch. Timing and thumbnails come from the clip's trimmed range and
 * from its own split-thumbnail slots.
 */
package com.jalralin.instashot.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.jalralin.appconfig.ScreenUtils;
import com.video.nin.cut.face.R;

public class VideoSplitTimeSeekBar extends VideoTimeSeekBar {

    private Paint dashPaint;
    private Path path;

    public VideoSplitTimeSeekBar(Context context) {
        super(context);
    }

    public VideoSplitTimeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoSplitTimeSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected final void init(Context context) {
        super.init(context);
        // Makes the band around the cursor white. onDraw sets shadowPaint to grey when it draws a
        // time label, and drawTrack here uses whichever colour is current at that moment.
        shadowPaint.setColor(Color.WHITE);
        dashPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        dashPaint.setColor(context.getResources().getColor(R.color.app_main_color));
        dashPaint.setStyle(Paint.Style.STROKE);
        dashPaint.setStrokeWidth(handleWidth);
        // Dashes and gaps are each handleWidth long, the same as the stroke thickness, so the line
        // shows as evenly spaced blocks.
        DashPathEffect dashPathEffect = new DashPathEffect(new float[]{handleWidth, handleWidth}, 1);
        dashPaint.setPathEffect(dashPathEffect);
        path = new Path();
    }

    /**
     * Empty, so end-range changes in this view send no onDragFinished callback.
     */
    @Override
    protected final void onRangeChanged() {
    }

    @Override
    protected final void drawTrack(Canvas canvas, int thumbMargin, int startX, int endX) {
        canvas.save();
        // Move below the time label area
        canvas.translate(0, timeAreaHeight);
        // Clip to draw in the window
        canvas.clipRect(sideMargin, 0, thumbMargin + ScreenUtils.dpToPx(getContext(), 20.0f), getTrackHeight());

        // Draw video thumbnails
        drawThumbnails(canvas);

        // Draw lines and shadows
        canvas.drawRect(startX - handleWidth, 0, startX + handleWidth * 2, getTrackHeight(), shadowPaint);

        // The band drawn just above spans from one handleWidth before startX to two handleWidths
        // after it. The dashed cursor line sits at startX + cursorOffset inside that band and
        // covers the full track height.
        path.reset();
        path.moveTo(startX + cursorOffset, 0);
        path.lineTo(startX + cursorOffset, getTrackHeight());
        canvas.drawPath(path, dashPaint);
        canvas.restore();
    }

    @Override
    protected final void drawHandles(Canvas canvas, int startX, int endX) {
        canvas.save();
        // Move below the time label area
        canvas.translate(0, timeAreaHeight);
        // Clip to the view bounds
        canvas.clipRect(0, 0, getMeasuredWidth(), getMeasuredHeight());
        // The clip here covers the whole view, so this dot of radius labelPadding, centred on the
        // track's bottom edge, can spill into the labelPadding strip below the track.
        canvas.drawCircle(startX + cursorOffset, getTrackHeight(), labelPadding, bitmapPaint);
        canvas.restore();
    }

    @Override
    protected final boolean handleTouchDown(MotionEvent event, float thumbMargin, float startX, float endX) {
        float x = event.getX();
        float startDiff = Math.abs(x - startX);
        float endDiff = Math.abs(x - endX);
        // Every branch starts dragging the start handle, so a touch anywhere moves the cursor to
        // the finger, limited by the clamping in dragStartHandle.
        if (startDiff < endDiff || (startRatio >= 1 && endRatio >= 1)) {
            startDragging = true;
            setStartHandleActive(true);
            dragStartHandle(thumbMargin, endX, x);
            ViewCompat.postInvalidateOnAnimation(this);
        } else if (startDiff > endDiff || (startRatio <= 0 && endRatio <= 0)) {
            startDragging = true;
            setStartHandleActive(true);
            dragStartHandle(thumbMargin, endX, x);
            ViewCompat.postInvalidateOnAnimation(this);
        } else if (startDiff == endDiff) {
            if (x < startX) {
                startDragging = true;
                setStartHandleActive(true);
                dragStartHandle(thumbMargin, endX, x);
                ViewCompat.postInvalidateOnAnimation(this);
            } else if (x >= startX) {
                startDragging = true;
                setStartHandleActive(true);
                dragStartHandle(thumbMargin, endX, x);
                ViewCompat.postInvalidateOnAnimation(this);
            }
        }
        return true;
    }

    @Override
    protected final void dragEndHandle(float thumbMargin, float startX, float x) {

    }


    @Override
    protected final long timeForIndex(int idx) {
        // Index times start at the trim start. getMediaDuration divides by 1000 and this
        // multiplies back, so timePerThumb 10000 at index 2 gives trimStart + 20,000,000.
        return trimStart + (timePerThumb * idx) * 1000L;
    }

    @Override
    protected final long getMediaDuration() {
        return mediaClip.getTrimmedDuration() / 1000L;
    }

    @Override
    protected final Bitmap getThumbnail(int idx) {
        return mediaClip.getSplitThumbnail(idx);
    }

    @Override
    protected final int getThumbnailCount() {
        return mediaClip.getSplitThumbnailCount();
    }

    @Override
    protected final void setThumbnail(int idx, Bitmap t) {
        mediaClip.setSplitThumbnail(idx, t);
    }

}
