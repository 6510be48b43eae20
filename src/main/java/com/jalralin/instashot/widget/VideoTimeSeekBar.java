/*
 * Draws a video trim bar: a row of clip thumbnails, a white frame between a start handle and an
 * end handle, dim shading outside the frame, and a floating time label above the handle being
 * dragged. Handle positions are stored as startRatio and endRatio, fractions of the track width;
 * onTouchEvent updates them through handleTouchDown, dragStartHandle and dragEndHandle and reports
 * each change to a TrimListener. onDraw turns the ratios back into pixels and calls drawTrack and
 * drawHandles, which subclasses override. drawThumbnails starts a ThumbnailLoadTask until the clip
 * holds enough thumbnails, and nothing is drawn until setMediaClip has been called.
 */
package com.jalralin.instashot.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jalralin.appconfig.ScreenUtils;
import com.jalralin.instashot.common.AdAsyncTask;
import com.jalralin.instashot.common.MediaClip;
import com.video.nin.cut.face.R;

import tv.danmaku.ijk.media.player.ijkgrab.IjkThumbnailGrab;

@TargetApi(10)
public class VideoTimeSeekBar extends View {
    /**
     * cursorOffset shifts labels and handle icons to the right of a handle's x; handleWidth is the
     * thickness of the frame bars.
     */
    protected int cursorOffset;
    protected int handleWidth;
    private Drawable leftHandle;
    private Drawable rightHandle;
    private int handleIconWidth;
    private int handleIconHeight;
    /**
     * These bitmaps replace the Drawables on API 19 and below and are drawn scaled into leftRect
     * and rightRect.
     */
    private Bitmap leftHandleBitmap;
    private Bitmap rightHandleBitmap;
    private Rect leftRect;
    private Rect rightRect;

    protected int labelPadding;
    protected int textPadding;
    protected int sideMargin;
    protected int minSelectionWidth;
    /**
     * Pixel width of one thumbnail tile (48 dp), set the first time drawThumbnails runs.
     */
    protected int thumbnailWidth;
    protected int trackHeight;
    protected int timeAreaHeight;

    protected String timeText;
    /**
     * Stays zero until drawThumbnails first lays out the tiles; after that it is the number of
     * tiles drawn.
     */
    protected int thumbnailCount;
    protected int clipType;
    /**
     * Clip time covered by one tile, in getMediaDuration's units, which are clip units divided by
     * 1000.
     */
    protected long timePerThumb;
    protected long totalDuration;

    protected long sourceStart;
    protected long sourceEnd;
    protected long trimStart;
    protected long trimEnd;
    protected int rotation;

    protected String mediaPath = null;
    /**
     * Handle positions as fractions of the track width, from 0 at the left edge to 1 at the right.
     * The drag methods keep the start at or before the end.
     */
    protected float startRatio = 0f;
    protected float endRatio = 1f;
    /**
     * Set on touch-down for the handle that will follow ACTION_MOVE and cleared on ACTION_UP or
     * ACTION_CANCEL. onDraw also uses them to choose which time label to show.
     */
    protected boolean startDragging = false;
    protected boolean endDragging = false;
    protected MediaClip mediaClip = null;
    /**
     * Shared paints; onDraw and drawTrack each reset shadowPaint's colour during a draw.
     */
    protected Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    protected Paint shadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    protected float aspectRatio = 1.0f;
    protected TrimListener listener;
    protected TextPaint timePaint = new TextPaint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    protected IjkThumbnailGrab thumbnailGrabber;
    protected AdAsyncTask<Void, Integer, Boolean> thumbnailTask;
    TimeListener timeListener;

    public VideoTimeSeekBar(Context context) {
        super(context);
        init(context);
    }

    public VideoTimeSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public VideoTimeSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Each constructor calls this, so a subclass override runs before the subclass's own field
     * initialisers. The split bar assigns its fields here and gives them no initialisers that
     * could overwrite them.
     */
    protected void init(Context context) {
        bitmapPaint.setColor(context.getResources().getColor(R.color.white_color));
        timePaint.setColor(Color.WHITE);
        timePaint.setTextSize(ScreenUtils.dpToPx(context, 12));
        timePaint.setTypeface(
                Typeface.createFromAsset(context.getAssets(), "Roboto-Medium.ttf"));

        cursorOffset = ScreenUtils.dpToPx(context, 2.0f);
        handleWidth = ScreenUtils.dpToPx(context, 3.0f);
        labelPadding = ScreenUtils.dpToPx(context, 10.0f);
        textPadding = ScreenUtils.dpToPx(context, 12.0f);
        sideMargin = ScreenUtils.dpToPx(context, 16.0f);
        minSelectionWidth = ScreenUtils.dpToPx(context, 32.0f);
        timeAreaHeight = ScreenUtils.dpToPx(context, 32.0f);
        handleIconWidth = ScreenUtils.dpToPx(context, 18.0f);
        handleIconHeight = ScreenUtils.dpToPx(context, 64.0f);

        // Above API 19 the handle icons are Drawables; otherwise they are decoded bitmaps with
        // reusable destination rects.
        if (Build.VERSION.SDK_INT > 19) {
            leftHandle = context.getResources().getDrawable(R.drawable.icon_trim_bar_left);
            rightHandle = context.getResources().getDrawable(R.drawable.icon_trim_bar_right);
        } else {
            leftHandleBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_trim_bar_left);
            rightHandleBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.icon_trim_bar_right);
            leftRect = new Rect();
            rightRect = new Rect();
        }
    }

    public final float getStartRatio() {
        return startRatio;
    }

    public final void setStartRatio(float ratio) {
        startRatio = ratio;
        invalidate();
    }

    public final void setEndRatio(float ratio) {
        endRatio = ratio;
        invalidate();
    }

    public final float getEndRatio() {
        return endRatio;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event == null) {
            return true;
        }

        int thumbnailWidth = getMeasuredWidth() - minSelectionWidth;
        int position = MotionEventCompat.getActionMasked(event);
        boolean handledEvent = true;
        // For example, width 1080, minSelectionWidth 96, sideMargin 48 and startRatio 0.25 give
        // 0.25 * 984 + 48 = 294.
        int startX = (int) (startRatio * thumbnailWidth) + sideMargin;
        int endX = (int) (endRatio * thumbnailWidth) + sideMargin;
        switch (position) {
            case MotionEvent.ACTION_DOWN:
                handledEvent = handleTouchDown(event, thumbnailWidth, startX, endX);
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                // Only the handle that was being dragged is released. The listener's
                // onEndHandleTouch receives true after a start drag and false after an end drag.
                if (startDragging) {
                    startDragging = false;
                    setEndHandleActive(true);
                    ViewCompat.postInvalidateOnAnimation(this);
                } else if (endDragging) {
                    endDragging = false;
                    setEndHandleActive(false);
                    ViewCompat.postInvalidateOnAnimation(this);
                }
            }
            break;
            case MotionEvent.ACTION_MOVE: {
                float x = event.getX();
                event.getY();

                // Move events act only when a handle was picked on touch-down; otherwise they are
                // ignored but still reported as handled.
                if (startDragging) {
                    dragStartHandle(thumbnailWidth, endX, x);
                    ViewCompat.postInvalidateOnAnimation(this);
                } else if (endDragging) {
                    dragEndHandle(thumbnailWidth, startX, x);
                    ViewCompat.postInvalidateOnAnimation(this);
                }
            }
            break;
        }
        // With the handleTouchDown versions shown, this is true for every event, including moves
        // without a drag, so this view keeps the whole gesture.
        return handledEvent;
    }

    /**
     * Picks the handle nearer the finger and moves it there at once. When both ratios are 1 the
     * start handle is taken so it can be pulled back left; when both are 0 the end handle is
     * taken. Equal distances with x left of startX can only happen when the handles coincide, so
     * the finger's side decides: left drags the start handle, on or right of it drags the end
     * handle.
     */
    protected boolean handleTouchDown(MotionEvent event, float thumbMargin, float startX, float endX) {
        float x = event.getX();
        float startDiff = Math.abs(x - startX);
        float endDiff = Math.abs(x - endX);
        if (startDiff < endDiff || (startRatio >= 1 && endRatio >= 1)) {
            startDragging = true;
            setStartHandleActive(true);
            dragStartHandle(thumbMargin, endX, x);
            ViewCompat.postInvalidateOnAnimation(this);
        } else if (startDiff > endDiff || (startRatio <= 0 && endRatio <= 0)) {
            endDragging = true;
            setStartHandleActive(false);
            dragEndHandle(thumbMargin, startX, x);
            ViewCompat.postInvalidateOnAnimation(this);
        } else if (startDiff == endDiff) {
            if (x < startX) {
                startDragging = true;
                setStartHandleActive(true);
                dragStartHandle(thumbMargin, endX, x);
                ViewCompat.postInvalidateOnAnimation(this);
            } else if (x >= startX) {
                endDragging = true;
                setStartHandleActive(false);
                dragEndHandle(thumbMargin, startX, x);
                ViewCompat.postInvalidateOnAnimation(this);
            }
        }
        return true;
    }

    /**
     * Clamps x between the start handle and the track's right end (sideMargin + thumbMargin), then
     * stores the ratio. Unlike dragStartHandle, it reports through onRangeChanged, which in this
     * class fires onDragFinished on every move.
     */
    protected void dragEndHandle(float thumbMargin, float startX, float x) {
        if (x < startX) {
            x = startX;
        } else if (x > thumbMargin + sideMargin) {
            x = thumbMargin + sideMargin;
        }
        endRatio = (x - sideMargin) / thumbMargin;
        onRangeChanged();
    }

    /**
     * Clamps x to [sideMargin, endX] and converts it to a ratio; for example, sideMargin 48,
     * thumbMargin 984 and x 540 give 492 / 984 = 0.5. The last branch is reached only when x is at
     * most endX. Each change is reported through onStartRatioChanged.
     */
    protected final void dragStartHandle(float thumbMargin, float endX, float x) {
        if (x < sideMargin) {
            x = sideMargin;
        } else if (x > endX) {
            x = endX;
        } else if (x > thumbMargin + sideMargin) {
            x = thumbMargin + sideMargin;
        }

        startRatio = (x - sideMargin) / thumbMargin;
        if (listener != null) {
            listener.onStartRatioChanged(startRatio);
        }
    }

    protected void onRangeChanged() {
        if (listener != null) {
            listener.onDragFinished();
        }
    }

    protected final void setStartHandleActive(boolean startActive) {
        if (listener != null) {
            listener.onStartHandleTouch(startActive);
        }
    }

    private void setEndHandleActive(boolean startActive) {
        if (listener != null) {
            listener.onEndHandleTouch(startActive);
        }
    }

    /**
     * The clip must be non-null. When the clip has no path, only the clip reference changes, and
     * the cached times, rotation and aspect ratio keep their earlier values.
     */
    public final void setMediaClip(MediaClip mediaClip) {
        this.mediaClip = mediaClip;
        if (this.mediaClip.getPath() != null) {
            this.mediaPath = ScreenUtils.getFilePath(this.mediaClip.getPath());
            this.rotation = this.mediaClip.getRotation();
            this.clipType = mediaClip.getClipType();
            this.trimStart = mediaClip.getTrimStart();
            this.trimEnd = mediaClip.getTrimEnd();
            // Called after mediaClip is assigned because getMediaDuration reads it; the split bar
            // returns the trimmed duration instead.
            this.totalDuration = getMediaDuration();
            this.sourceStart = mediaClip.getSourceStart();
            this.sourceEnd = mediaClip.getSourceEnd();
            // For a 90 or 270 degree rotation the sides swap; for example, a 1920 x 1080 video
            // rotated 90 degrees gives 1080 / 1920 = 0.5625.
            if (this.rotation % 180 == 0) {
                this.aspectRatio = this.mediaClip.getVideoWidth() * 1.0f / this.mediaClip.getVideoHeight();
            } else {
                this.aspectRatio = this.mediaClip.getVideoHeight() * 1.0f / this.mediaClip.getVideoWidth();
            }
        }
        ViewCompat.postInvalidateOnAnimation(VideoTimeSeekBar.this);
    }

    protected long getMediaDuration() {
        // Divided by 1000; timeForIndex multiplies by 1000 to get back to the clip's unit.
        return mediaClip.getSourceDuration() / 1000L;
    }

    public final void setTrimListener(TrimListener trimListener) {
        listener = trimListener;
    }

    public final void setTimeListener(TimeListener timeListener) {
        this.timeListener = timeListener;
    }


    /**
     * Clearing the field lets the next drawThumbnails start a new task if thumbnails are still
     * missing.
     */
    public final void cancelThumbnailTask() {
        if (thumbnailTask != null) {
            thumbnailTask.cancel();
            thumbnailTask = null;
        }
    }

    /**
     * Requests no redraw; the text appears on the next draw, and only above a handle being
     * dragged.
     */
    public final void setTimeText(String text) {
        this.timeText = text;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mediaClip == null) {
            return;
        }
        // Width used to map ratios to pixels while drawing: the view width less 36 dp.
        int thumbRawWidth = getMeasuredWidth() - ScreenUtils.dpToPx(getContext(), 36f);
        int startX = (int) (thumbRawWidth * startRatio) + sideMargin;
        int endX = (int) (thumbRawWidth * endRatio) + sideMargin;

        // Draw the label time
        if (!TextUtils.isEmpty(timeText)) {
            canvas.save();
            Rect labelRect = new Rect(0, 0, getMeasuredWidth(), timeAreaHeight);
            canvas.clipRect(labelRect);
            float startTextWidth = 0;
            if (timeText != null) {
                startTextWidth = timePaint.measureText(timeText);
            }
            shadowPaint.setColor(0xff464646);
            // Height of the label box: the time area minus labelPadding. The gap left beneath the
            // box holds the guideline.
            int radius = timeAreaHeight - labelPadding;
            // Draw time guideline
            if (startDragging) {
                // A thin guideline, half a cursorOffset wide, joins the bottom of the label to the
                // top of the track.
                canvas.drawRect(startX, radius, startX + cursorOffset / 2, timeAreaHeight, shadowPaint);
                // Draw time label
                float startRectLeft = startX + cursorOffset - startTextWidth / 2 - radius / 2;
                float startRectRight = startX + cursorOffset + startTextWidth / 2 + radius / 2;

                // The label is centred over the handle and is the text width plus radius wide,
                // then pushed inside the view to keep labelPadding from each edge. For example,
                // labelPadding 30, text 90, radius 66, startX 48 and cursorOffset 6 give a left
                // edge of -24, which becomes 30, with the right edge at 186.
                if (startRectLeft <= labelPadding) {
                    startRectLeft = labelPadding;
                    startRectRight = startRectLeft + startTextWidth + radius;
                } else if (startRectRight >= getMeasuredWidth() - labelPadding) {
                    startRectRight = getMeasuredWidth() - labelPadding;
                    startRectLeft = getMeasuredWidth() - labelPadding - startTextWidth - radius;
                }
                RectF startRect =
                        new RectF(startRectLeft, 0, startRectRight, radius);
                // Draw label text
                canvas.drawRoundRect(startRect, cursorOffset, cursorOffset, shadowPaint);
                // Text starts half a radius inside the box, and its baseline sits 3 cursorOffset
                // above the bottom of the box.
                canvas.drawText(timeText, startRectLeft + radius / 2,
                        timeAreaHeight - labelPadding - cursorOffset * 3,
                        timePaint);
            }
            // Draw time guideline
            if (endDragging) {
                // Same layout as the start label, centred on endX + cursorOffset.
                canvas.drawRect(cursorOffset + endX, radius, cursorOffset + endX + cursorOffset / 2, timeAreaHeight, shadowPaint);
                // Draw end time label
                float endRectLeft = cursorOffset + endX - startTextWidth / 2 - radius / 2;
                float endRectRight = cursorOffset + endX + startTextWidth / 2 + radius / 2;
                if (endRectLeft <= labelPadding) {
                    endRectLeft = labelPadding;
                    endRectRight = endRectLeft + startTextWidth + radius;
                } else if (endRectRight >= getMeasuredWidth() - labelPadding) {
                    endRectRight = getMeasuredWidth() - labelPadding;
                    endRectLeft = getMeasuredWidth() - labelPadding - startTextWidth - radius;
                }
                RectF endRect = new RectF(endRectLeft, 0, endRectRight, radius);

                // Draw label text
                canvas.drawRoundRect(endRect, cursorOffset, cursorOffset, shadowPaint);
                canvas.drawText(timeText, endRectLeft + radius / 2,
                        timeAreaHeight - labelPadding - cursorOffset * 3,
                        timePaint);
            }
            canvas.restore();
        }

        // Draw track and lines
        drawTrack(canvas, thumbRawWidth, startX, endX);
        // Draw time handles
        drawHandles(canvas, startX, endX);
    }

    /**
     * 绘制轨道和背景
     */
    protected void drawTrack(Canvas canvas, int thumbMargin, int startX, int endX) {
        // Draws in track coordinates, where y 0 is the top of the thumbnail row. thumbMargin is
        // onDraw's width less 36 dp, and the clip ends 20 dp past it.
        canvas.save();
        // Move below the time label area
        canvas.translate(0, timeAreaHeight);
        // Clip to draw in the window
        canvas.clipRect(sideMargin, 0, thumbMargin + ScreenUtils.dpToPx(getContext(), 20.0f), getTrackHeight());

        // Draw video thumbnails
        drawThumbnails(canvas);

        // Draw lines and shadows
        shadowPaint.setColor(0x80000000);
        // Dims the area outside the selection: from the left margin to startX, and from the right
        // side of the end bar to the end of the track.
        canvas.drawRect(sideMargin, 0, startX, getTrackHeight(), shadowPaint);
        canvas.drawRect(endX + handleWidth, 0, sideMargin + thumbMargin + cursorOffset * 2, getTrackHeight(), shadowPaint);
        // The two vertical bars and the top and bottom strips, all handleWidth thick, form the
        // white frame around the selection.
        canvas.drawRect(startX, 0, startX + handleWidth, getTrackHeight(), bitmapPaint);
        canvas.drawRect(endX, 0, endX + handleWidth, getTrackHeight(), bitmapPaint);
        canvas.drawRect(startX, 0, endX + handleWidth, handleWidth, bitmapPaint);
        canvas.drawRect(startX, getTrackHeight() - handleWidth, endX + handleWidth, getTrackHeight(), bitmapPaint);
        canvas.restore();
    }

    /**
     * Handle icons, 18 x 64 dp, are centred on each handle's x plus cursorOffset; the clip hides
     * any part that reaches past the track height.
     */
    protected void drawHandles(Canvas canvas, int startX, int endX) {
        canvas.save();
        // Move below the time label area
        canvas.translate(0, timeAreaHeight);
        // Clip to the track area
        canvas.clipRect(0, 0, getMeasuredWidth(), getTrackHeight());

        if (Build.VERSION.SDK_INT > 19) {
            if (leftHandle != null && rightHandle != null) {
                leftHandle.setBounds(startX + cursorOffset - handleIconWidth / 2, 0,
                        startX + cursorOffset + handleIconWidth / 2, handleIconHeight);
                rightHandle.setBounds(endX + cursorOffset - handleIconWidth / 2, 0,
                        endX + cursorOffset + handleIconWidth / 2, handleIconHeight);
                leftHandle.draw(canvas);
                rightHandle.draw(canvas);
            }
        } else if (leftHandleBitmap != null && rightHandleBitmap != null) {
            leftRect.set(startX + cursorOffset - handleIconWidth / 2, 0,
                    startX + cursorOffset + handleIconWidth / 2, handleIconHeight);
            rightRect.set(endX + cursorOffset - handleIconWidth / 2, 0,
                    endX + cursorOffset + handleIconWidth / 2, handleIconHeight);

            canvas.drawBitmap(leftHandleBitmap, null, leftRect, bitmapPaint);
            canvas.drawBitmap(rightHandleBitmap, null, rightRect, bitmapPaint);
        }
        canvas.restore();
    }

    /**
     * 绘制预览图
     */
    protected final void drawThumbnails(Canvas canvas) {
        // The layout is computed once: as many 48 dp tiles as fit between the side margins, plus
        // one more for the remainder. For example, width 1080, sideMargin 48 and tile width 144
        // give 984 / 144 = 6, so timePerThumb = totalDuration / 6 and 7 tiles are drawn.
        if (thumbnailCount == 0) {
            thumbnailWidth = ScreenUtils.dpToPx(getContext(), 48f);
            trackHeight = getTrackHeight();
            int count = (getMeasuredWidth() - sideMargin * 2) / thumbnailWidth;
            timePerThumb = totalDuration / count;
            thumbnailCount = count + 1;
        }
        // A load task is started once while the clip holds fewer thumbnails than needed, and no
        // tiles are drawn on that frame. Afterwards, or while the task exists, each available tile
        // is drawn and missing or recycled ones are skipped.
        if (getThumbnailCount() < thumbnailCount && thumbnailTask == null) {
            thumbnailTask = new ThumbnailLoadTask(this);
            thumbnailTask.execute(new Void[0]);
        } else {
            for (int i = 0; i < thumbnailCount; i++) {
                Bitmap thumb = getThumbnail(i);
                if (thumb != null && !thumb.isRecycled()) {
                    canvas.drawBitmap(thumb, sideMargin + i * thumbnailWidth, 0, null);
                }
            }
        }
    }

    /**
     * Source time of tile idx: sourceStart plus idx tiles, scaled back by 1000 to the clip's unit;
     * for example, timePerThumb 10000 and idx 2 add 20,000,000.
     */
    protected long timeForIndex(int idx) {
        return sourceStart + (timePerThumb * idx) * 1000L;
    }

    /**
     * Height left for thumbnails below the time area and above a labelPadding strip; for example,
     * height 300, timeAreaHeight 96 and labelPadding 30 give 174.
     */
    protected final int getTrackHeight() {
        return getMeasuredHeight() - labelPadding - timeAreaHeight;
    }

    /**
     * Thumbnail storage hooks; the split bar redirects them to separate slots on the clip.
     */
    protected Bitmap getThumbnail(int i) {
        return mediaClip.getThumbnail(i);
    }

    protected int getThumbnailCount() {
        return mediaClip.getThumbnailCount();
    }

    protected void setThumbnail(int i, Bitmap tempBitmap) {
        mediaClip.setThumbnail(i, tempBitmap);
    }

    /**
     * Callbacks from the touch handling: which handle was touched or released, each start-ratio
     * change, and end-handle changes through onDragFinished.
     */
    public interface TrimListener {
        void onStartHandleTouch(boolean isStartHandle);

        void onEndHandleTouch(boolean isStartHandle);

        void onStartRatioChanged(float ratio);

        void onDragFinished();
    }


    public interface TimeListener {
        void onTimeChanged(int time);
    }
}
