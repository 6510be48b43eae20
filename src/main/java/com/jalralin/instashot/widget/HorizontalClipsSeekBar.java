package com.jalralin.instashot.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.jalralin.instashot.common.MediaClip;
import com.jalralin.track.layouts.TrackPanel;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The row of clip thumbnails under the fixed centre pointer. Scroll offset 0 puts the start of
 * the first clip under the pointer; each clip then spans its duration at the timeline's scale
 * (its cells plus the gap after them), and a point inside a clip maps linearly to its time. Scrolling by hand
 * reports (clip index, µs into the clip) to the listener and moves the attached track panels; a tap on
 * a clip is reported as a click on it.
 */
public class HorizontalClipsSeekBar extends RecyclerView {
    private final HorizontalClipsAdapter adapter;
    private final LinearLayoutManager layoutManager;
    private final Set<TrackPanel> panels = new HashSet<>();
    private final Paint selectionPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<TimestampClip> cells = new ArrayList<>();
    private OnSeekBarChangeListener listener;
    private boolean scrollingEnabled = true;
    private boolean tracking;
    private int scrollOffset;

    public HorizontalClipsSeekBar(Context context) {
        this(context, null);
    }

    public HorizontalClipsSeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalClipsSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        setLayoutManager(layoutManager);
        adapter = new HorizontalClipsAdapter();
        setAdapter(adapter);
        setItemAnimator(null);
        setClipToPadding(false);
        setOverScrollMode(OVER_SCROLL_NEVER);
        selectionPaint.setStyle(Paint.Style.STROKE);
        selectionPaint.setStrokeWidth(2.0F * context.getResources().getDisplayMetrics().density);
        selectionPaint.setColor(0xFFFFFFFF);
        addItemDecoration(new ClipDecoration());
    }

    public void setListener(OnSeekBarChangeListener listener) {
        this.listener = listener;
    }

    /** While false the bar does not follow the player: setProgress is ignored. */
    public void setScrolling(boolean enabled) {
        scrollingEnabled = enabled;
    }

    public void attachPanel(TrackPanel panel) {
        if (panel != null) {
            panels.add(panel);
        }
    }

    int getScrollOffset() {
        return scrollOffset;
    }

    /** Pixels per second. */
    public float getZoom() {
        return WidgetManager.getInstance().getSpeed();
    }

    /** {clip index, µs into that clip} of the point under the pointer; {-1, 0} with no clips. */
    public long[] getTimestamps() {
        List<MediaClip> clips = WidgetManager.getInstance().getClips();
        for (int i = 0; i < clips.size(); i++) {
            int start = getClipStart(i);
            int end = getClipStart(i + 1);
            if (scrollOffset < end || i == clips.size() - 1) {
                long duration = clips.get(i).getDuration();
                long time = end > start ? (long) ((double) (scrollOffset - start) / (end - start) * duration) : 0L;
                return new long[]{i, Math.max(0L, Math.min(duration, time))};
            }
        }
        return new long[]{-1L, 0L};
    }

    /** Timeline position under the pointer, ms. */
    public int getTime() {
        long[] timestamps = getTimestamps();
        List<MediaClip> clips = WidgetManager.getInstance().getClips();
        long position = timestamps[1];
        for (int i = 0; i < timestamps[0]; i++) {
            position += clips.get(i).getDuration();
        }
        return (int) (position / 1000L);
    }

    /** Timeline times where the clips start, then where the last one ends, µs. */
    public long[] getSegments() {
        List<MediaClip> clips = WidgetManager.getInstance().getClips();
        long[] segments = new long[clips.size() + 1];
        for (int i = 0; i < clips.size(); i++) {
            segments[i + 1] = segments[i] + clips.get(i).getDuration();
        }
        return segments;
    }

    /** Scrolls so that time µs into clip index is under the pointer; ignored while dragged. */
    public void setProgress(int index, long time) {
        List<MediaClip> clips = WidgetManager.getInstance().getClips();
        if (tracking || !scrollingEnabled || index < 0 || index >= clips.size()) {
            return;
        }
        int start = getClipStart(index);
        int end = getClipStart(index + 1);
        long duration = clips.get(index).getDuration();
        int target = start + (duration > 0 ? (int) ((double) time / duration * (end - start)) : 0);
        scrollToOffset(target);
    }

    void setTimestamps(List<TimestampClip> timestamps) {
        cells.clear();
        cells.addAll(timestamps);
        adapter.setTimestamps(timestamps);
        scrollToOffset(Math.min(scrollOffset, getClipStart(WidgetManager.getInstance().getClips().size())));
    }

    /** Pixels from the start of the first clip to the start of clip index. */
    private int getClipStart(int index) {
        int offset = 0;
        for (TimestampClip cell : cells) {
            offset += (int) cell.calculateOffset(0.0F, index);
        }
        return offset;
    }

    private void scrollToOffset(int target) {
        int x = 0;
        for (int i = 0; i < cells.size(); i++) {
            int width = (int) cells.get(i).getWidth() + getGapAfter(i);
            if (target < x + width || i == cells.size() - 1) {
                layoutManager.scrollToPositionWithOffset(i, x - target);
                break;
            }
            x += width;
        }
        scrollOffset = target;
    }

    /**
     * After the last cell of a clip, the pixels that updateWidth took off its cells, so that each
     * clip spans its share of the timeline.
     */
    private int getGapAfter(int i) {
        if (i + 1 < cells.size() && cells.get(i + 1).getClipIndex() == cells.get(i).getClipIndex()) {
            return 0;
        }
        int gap = 0;
        for (TimestampClip cell : cells) {
            if (cell.getClipIndex() == cells.get(i).getClipIndex()) {
                gap += (int) cell.getFrameWidth() - (int) cell.getWidth();
            }
        }
        return gap;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Half a width of padding each side lets the first and the last frame reach the pointer.
        setPadding(w / 2, 0, w / 2, 0);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        WidgetManager.getInstance().setSeekBar(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (WidgetManager.getInstance().getSeekBar() == this) {
            WidgetManager.getInstance().setSeekBar(null);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        reportTouch(e);
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        reportTouch(e);
        return super.onTouchEvent(e);
    }

    private void reportTouch(MotionEvent e) {
        if (listener == null) {
            return;
        }
        int action = e.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            listener.onTouchStateChanged(true);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            listener.onTouchStateChanged(false);
            int clip = clipAt(e.getX());
            if (action == MotionEvent.ACTION_UP && !tracking && getScrollState() == SCROLL_STATE_IDLE && clip >= 0) {
                listener.onClipClick(clip);
            }
        }
    }

    /** The clip drawn at x, or -1. */
    private int clipAt(float x) {
        int offset = scrollOffset + (int) x - getPaddingLeft();
        for (int i = 0; i < WidgetManager.getInstance().getClips().size(); i++) {
            if (offset >= getClipStart(i) && offset < getClipStart(i + 1)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_DRAGGING && !tracking) {
            tracking = true;
            if (listener != null) {
                listener.onStartTrackingTouch();
            }
        } else if (state == SCROLL_STATE_IDLE && tracking) {
            tracking = false;
            if (listener != null) {
                long[] timestamps = getTimestamps();
                listener.onSeekTo((int) timestamps[0], timestamps[1]);
                listener.onStopTrackingTouch((int) timestamps[0]);
            }
        }
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        scrollOffset += dx;
        if (tracking && dx != 0) {
            for (TrackPanel panel : panels) {
                panel.scrollTracksBy(dx, 0);
            }
            if (listener != null) {
                long[] timestamps = getTimestamps();
                listener.onProgressChanged((int) timestamps[0], timestamps[1]);
            }
        }
    }

    /** Leaves the gap after each clip and frames the selected clip. */
    private final class ClipDecoration extends ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, State state) {
            int position = parent.getChildAdapterPosition(view);
            outRect.set(0, 0, position != NO_POSITION && position < cells.size() ? getGapAfter(position) : 0, 0);
        }

        @Override
        public void onDrawOver(Canvas canvas, RecyclerView parent, State state) {
            int selected = WidgetManager.getInstance().getSelectedIndex();
            if (selected < 0) {
                return;
            }
            float left = getPaddingLeft() + getClipStart(selected) - scrollOffset;
            float right = getPaddingLeft() + getClipStart(selected + 1) - scrollOffset;
            float inset = selectionPaint.getStrokeWidth() / 2.0F;
            canvas.drawRect(left + inset, inset, right - inset, getHeight() - inset, selectionPaint);
        }
    }

    /** Hears the bar being scrolled by hand. Times are µs into clip clipIndex. */
    public interface OnSeekBarChangeListener {
        void onTouchStateChanged(boolean isDown);

        void onStartTrackingTouch();

        void onProgressChanged(int clipIndex, long timestamp);

        void onSeekTo(int clipIndex, long timestamp);

        void onStopTrackingTouch(int clipIndex);

        void onClipClick(int clipIndex);
    }

    /** Drives the bar: moves it, reloads its cells, or selects a clip and moves to a point in it. */
    public interface SeekBarListener {
        void setProgress(int clipIndex, long time);

        void reset();

        void setRange(int clipIndex, long time);
    }
}
