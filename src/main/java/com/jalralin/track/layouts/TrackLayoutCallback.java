package com.jalralin.track.layouts;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseViewHolder;
import com.jalralin.instashot.adapter.base.XBaseViewHolder;
import com.jalralin.instashot.common.ClipManager;
import com.jalralin.instashot.videoengine.ClipBase;
import com.jalralin.mvp.view.IVideoEditView;
import com.jalralin.track.TrackListener;
import com.jalralin.track.TrackPanelCallback;
import com.jalralin.track.clip.BaseClipItem;
import com.jalralin.track.clip.BaseClipItemManager;
import com.jalralin.track.clip.ClipItemHelper;
import com.jalralin.track.helper.TrackClipHelper;

import java.util.List;
import java.util.Set;

/**
 * Lays out one track panel and turns what the user does on it into edits of the track's clips
 * and calls to its TrackListener. A panel shows the rows of a clip manager, each row a list of
 * clip cells spaced so that a clip starting at time t sits timestampToOffset(t) pixels after the
 * point under the screen centre at scroll 0. Its scroll follows the edit screen's clips seek bar.
 * Subclasses give the clips of their kind.
 */
public abstract class TrackLayoutCallback {
    /** While false the panel is not the chosen one: a tap only chooses it. */
    public boolean dragModeEnabled;
    protected final Context context;
    protected final IVideoEditView view;
    protected final TrackListener listener;
    private TrackPanel trackPanel;
    private int selectedIndex = -1;

    protected TrackLayoutCallback(Context context, IVideoEditView view, TrackListener listener) {
        this.context = context;
        this.view = view;
        this.listener = listener;
    }

    /** The manager of the rows of clip items. */
    protected abstract BaseClipItemManager getManager();

    /** The track's clips in the order the TrackListener counts them. */
    protected abstract List<? extends ClipBase> getClips();

    public abstract int getDragColor();

    public abstract int getInvalidDragColor();

    /** Colour of the cell titles. */
    protected abstract int getTextColor();

    // Scale and geometry, shared by all tracks

    public static float timestampToOffset(long timestamp) {
        return ClipItemHelper.timeToPixels(timestamp);
    }

    public static long offsetToTimestamp(float offset) {
        return ClipItemHelper.pixelsToTime(offset);
    }

    public static float getLineSpacing() {
        return ClipItemHelper.getGapSmall();
    }

    public static float getLineHeight() {
        return ClipItemHelper.getRowHeight() + getLineSpacing();
    }

    public static float getVerticalOffset() {
        return TrackClipHelper.getTrackOffset();
    }

    /** Row 0 is the bottom one. */
    public static boolean isReverseLayout() {
        return true;
    }

    public static int getRowViewType() {
        return 1;
    }

    /** Width of the strips at the panel's sides where a dragged clip scrolls the timeline. */
    public static float getAutoScrollEdgeWidth() {
        return ClipItemHelper.getLeftPadding() * 3.0F;
    }

    /** Nothing needs setting up around an edge check: calculateAutoScrollDelta does the work. */
    public static void prepareAutoScroll() {
    }

    public static void finishAutoScroll() {
    }

    // The panel

    public void setTrackPanel(TrackPanel panel) {
        trackPanel = panel;
    }

    public void setPanelCallback(TrackPanelCallback callback) {
        getManager().setListener(callback);
    }

    public Set<RecyclerView> getLinkedTrackViews() {
        return view.getTrackRecyclerViews();
    }

    /** The timeline position shown under the centre, µs: the clips seek bar's. */
    public long getCurrentPosition() {
        return view.getSeekBarTime() * 1000L;
    }

    public long getTotalDuration() {
        return ClipManager.getInstance(context).getTotalDuration();
    }

    public float getScrollOffset() {
        return timestampToOffset(getCurrentPosition());
    }

    public float getPendingScroll() {
        return getScrollOffset();
    }

    /** The panel only scrolls sideways; nothing changes here when it asks. */
    public void allowHorizontalScroll() {
    }

    public void blockVerticalScroll() {
    }

    // Rows and cells

    public int getCount() {
        return getManager().getColumnCount();
    }

    /** Rows holding at least one clip. */
    public int getTrackCount() {
        int count = 0;
        for (int row = 0; row < getCount(); row++) {
            if (getManager().getMainRowSize(row) > 0) {
                count++;
            }
        }
        return count;
    }

    public int getRowCount(int row) {
        return getManager().getRowSize(row);
    }

    public BaseClipItem getItem(int row, int column) {
        return getManager().getItem(row, column);
    }

    /** The cell shown at (row, column): a clip, or the placeholder of an empty row. */
    private BaseClipItem getCell(int row, int column) {
        return getManager().getMainRowSize(row) > 0 ? getManager().getItem(row, column)
                : getManager().getPlaceholderItem(row, column);
    }

    /** The cell of the index-th clip of the track's kind. */
    public BaseClipItem getClipItem(int index) {
        List<? extends ClipBase> clips = getClips();
        return index >= 0 && index < clips.size() ? getManager().getItemByClip(clips.get(index)) : null;
    }

    private int indexOf(int row, int column) {
        BaseClipItem item = getItem(row, column);
        return item != null ? getClips().indexOf(item.getClip()) : -1;
    }

    /** The clip in the row under the panel point x, or null. */
    public BaseClipItem findItemAt(int row, float x) {
        long time = offsetToTimestamp(x - ClipItemHelper.getScreenCenterX() + getScrollOffset());
        for (int column = 0; column < getManager().getMainRowSize(row); column++) {
            BaseClipItem item = getItem(row, column);
            if (item.getStartTime() <= time && time <= item.getEndTime()) {
                return item;
            }
        }
        return null;
    }

    public RecyclerView.ViewHolder createRow(ViewGroup parent) {
        TextView cell = new TextView(parent.getContext());
        cell.setGravity(Gravity.CENTER_VERTICAL);
        cell.setSingleLine(true);
        cell.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11.0F);
        cell.setTextColor(getTextColor());
        cell.setPadding(ClipItemHelper.getGapTiny(), 0, ClipItemHelper.getGapTiny(), 0);
        cell.setLayoutParams(new RecyclerView.LayoutParams(0, ClipItemHelper.getRowHeight()));
        return new XBaseViewHolder(cell);
    }

    /** A clip shows as a bar of its length with its title; a placeholder only takes its room. */
    public void bindRow(BaseViewHolder holder, int row, int column) {
        BaseClipItem item = getCell(row, column);
        TextView cell = (TextView) holder.itemView;
        ViewGroup.LayoutParams params = cell.getLayoutParams();
        params.width = item != null ? Math.round(item.getWidth()) : 0;
        cell.setLayoutParams(params);
        boolean isClip = getManager().getMainRowSize(row) > 0 && item != null;
        cell.setText(isClip ? item.getTitle() : null);
        cell.setBackgroundColor(isClip ? getDragColor() : 0);
        cell.setAlpha(1.0F);
    }

    /**
     * Space around cell (row, column): before the first the half screen and its start time,
     * between cells the time between them, after the last the time left to the end of the video
     * and half a screen.
     */
    public void applyItemOffsets(Rect rect, int row, int column) {
        BaseClipItem item = getCell(row, column);
        if (item == null) {
            rect.set(0, 0, 0, 0);
            return;
        }
        BaseClipItem previous = column > 0 ? getCell(row, column - 1) : null;
        boolean last = column == getRowCount(row) - 1;
        item.layout(rect, previous != null ? previous.getEndTime() : 0L,
                last ? Math.max(getTotalDuration(), item.getEndTime()) : 0L, false, row);
    }

    public void calculateItemRect(Rect rect, int row, int column) {
        applyItemOffsets(rect, row, column);
    }

    /**
     * Where a row's list must stand for the panel scroll offset: {cell, offset of the cell's
     * decorated start from the list's start}.
     */
    public float[] computeScrollOffsets(int row, float scrollOffset) {
        Rect rect = new Rect();
        float x = 0.0F;
        int count = getRowCount(row);
        for (int column = 0; column < count; column++) {
            applyItemOffsets(rect, row, column);
            BaseClipItem item = getCell(row, column);
            float width = rect.left + Math.round(item.getWidth()) + rect.right;
            if (scrollOffset < x + width || column == count - 1) {
                return new float[]{column, x - scrollOffset};
            }
            x += width;
        }
        return new float[]{0.0F, -scrollOffset};
    }

    /**
     * The column a clip spanning start..end would take in row, or -1 when it would overlap
     * another clip there.
     */
    public int findSwapColumn(int row, long start, long end, BaseClipItem dragged) {
        int column = 0;
        for (int i = 0; i < getManager().getMainRowSize(row); i++) {
            BaseClipItem item = getItem(row, i);
            if (item == dragged) {
                continue;
            }
            if (item.getStartTime() <= end && start <= item.getEndTime()) {
                return -1;
            }
            if (item.getStartTime() < start) {
                column++;
            }
        }
        return column;
    }

    // Scrolling

    /** A step of edge scrolling: faster deeper in the edge strip and the longer it lasts. */
    public float calculateAutoScrollDelta(TrackPanel panel, float edgeWidth, float offset, long elapsed) {
        if (edgeWidth <= 0.0F) {
            return 0.0F;
        }
        float depth = Math.min(1.0F, Math.abs(offset) / edgeWidth);
        float time = Math.min(1.0F, (elapsed + 100L) / 1000.0F);
        float maxStep = ClipItemHelper.getLeftPadding();
        return Math.signum(offset) * Math.max(1.0F, maxStep * depth * time);
    }

    /** Whether the timeline can move by delta pixels. */
    public boolean applyAutoScroll(float delta) {
        float target = getScrollOffset() + delta;
        return target >= 0.0F && target <= timestampToOffset(getTotalDuration());
    }

    /** The user scrolled the rows: the point under the centre moved. */
    public void onScrolled(float dx) {
        listener.onItemSeeking(getCurrentPosition());
    }

    public void onScrollStopped() {
        listener.onRequestUpdate();
    }

    // Touches

    public void onTrackTouchDown() {
        listener.onTrackTouched();
        listener.onTouchStateChanged(true);
    }

    public void onTrackTouchUp() {
        listener.onTouchStateChanged(false);
    }

    public void onSelectionChanged(boolean selected, int row, int column) {
        selectedIndex = selected ? indexOf(row, column) : -1;
        listener.onClipSelected(selected, selectedIndex);
    }

    public void onSelectionChangedWithText(boolean selected, int row, int column) {
        selectedIndex = selected ? indexOf(row, column) : -1;
        listener.onDoubleClickClipChanged(selected, selectedIndex);
    }

    public void onSeekAnchorTapped() {
        if (selectedIndex != -1) {
            listener.onClipClick(selectedIndex);
        }
    }

    public void onItemSelected(int row, int column) {
        int index = indexOf(row, column);
        if (index != -1) {
            listener.onClipClick(index);
        }
    }

    /** Drops the selection of this track. */
    public void clearSelection() {
        if (selectedIndex != -1) {
            selectedIndex = -1;
            listener.onClipSelected(false, -1);
        }
    }

    public void onEmptyAreaTapped() {
        selectedIndex = -1;
        listener.onClipSelected(false, -1);
        listener.onDismissProgress();
    }

    // Trimming: dragging an edge of the selected clip

    public void onClipEdgeDragStart(int row, int column, boolean isStart) {
        listener.onItemSeekStart(indexOf(row, column), isStart);
    }

    /** Moves the clip's start or end edge by delta pixels and shows the point it reached. */
    public void onClipEdgeDragged(int row, int column, float delta, boolean isStart) {
        BaseClipItem item = getItem(row, column);
        if (item == null) {
            return;
        }
        long edge = (isStart ? item.getStartTime() : item.getEndTime()) + offsetToTimestamp(delta);
        edge = Math.max(0L, Math.min(edge, getTotalDuration()));
        getManager().dragItem(isStart, edge, item.getClip());
        listener.onItemSeeking(isStart ? item.getStartTime() : item.getEndTime());
    }

    public void onClipEdgeDragEnd(int row, int column, boolean isStart, float offset) {
        BaseClipItem item = getItem(row, column);
        if (item == null) {
            return;
        }
        listener.onItemSeekFinished(indexOf(row, column), isStart ? item.getStartTime() : item.getEndTime());
        listener.onClipMoved(item.getClip(), row, column);
    }

    // Moving: dragging a whole clip after a long press

    public void onClipDragStart(int row, int column) {
        listener.onTrackTouched();
    }

    /** Moves the clip offset pixels later (earlier when negative) into (toRow, toColumn). */
    public void onClipDragEnd(int fromRow, int fromColumn, int toRow, int toColumn, float offset) {
        BaseClipItem item = getItem(fromRow, fromColumn);
        if (item == null) {
            return;
        }
        ClipBase clip = item.getClip();
        clip.startTime = Math.max(0L, clip.startTime + offsetToTimestamp(offset));
        // findSwapColumn counted the target column without the clip, as moveItem inserts it.
        getManager().moveItem(fromRow, fromColumn, toRow, toColumn);
        listener.onClipMoved(clip, fromRow, fromColumn);
        if (trackPanel != null) {
            trackPanel.onTracksChanged();
        }
        listener.onRequestRefresh();
    }
}
