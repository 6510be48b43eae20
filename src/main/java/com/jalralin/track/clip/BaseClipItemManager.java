/*
 * Keeps the timeline's items in rows, as lists keyed by row index, plus a set of placeholder rows
 * that each hold one default-length item so empty rows still have something to lay out. The
 * TrackItemListener callbacks (insert, change, remove, clear) hand the main-row map to the helper
 * from createHelper(), which edits it and notifies the TrackPanelCallback given through
 * setListener. After every move, insert or remove, clip.column is reset to match the list
 * position. createHelper and createPlaceholder run from this base constructor, so they can use
 * context but nothing a subclass constructor assigns.
 */
package com.jalralin.track.clip;

import android.content.Context;
import android.support.v4.util.ArrayMap;

import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.instashot.videoengine.ClipBase;
import com.jalralin.track.TrackItemListener;
import com.jalralin.track.TrackPanelCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public abstract class BaseClipItemManager<T extends ClipBase, K extends BaseClipItem<T>> implements TrackItemListener<T> {
    /**
     * Maps row index to that row's items, kept in start-time order by the helper's insert, with
     * each clip's column equal to its index.
     */
    protected final Map<Integer, List<K>> mainRows = new ArrayMap<>();
    protected final Context context;
    /**
     * Filled once in the constructor with rows 0 to rowCount-1; onItemClear and clearItems leave
     * it untouched.
     */
    protected final Map<Integer, List<K>> placeholderRows = new ArrayMap<>();
    protected int rowCount = 3;
    /**
     * Helpers read this field directly through their manager, so a listener set after construction
     * still takes effect.
     */
    protected TrackPanelCallback listener;
    private final ClipItemHelper<T, K> helper;

    BaseClipItemManager(Context context) {
        this.context = context;
        this.rowCount = 3;
        this.helper = createHelper();
        this.fillPlaceholders(placeholderRows);
    }

    /**
     * Only rows that are missing or empty get a placeholder, so calling this again does not add
     * duplicates.
     */
    private void fillPlaceholders(final Map<Integer, List<K>> rows) {
        for (int row = 0; row < this.rowCount; row++) {
            List<K> list = rows.get(row);
            if (list == null || list.size() <= 0) {
                list = new ArrayList<>();
                list.add(createPlaceholder());
                rows.put(row, list);

                LogUtils.e("BaseClipItemManager", "filled Placeholder item, row=" + row);
            }
        }
    }

    private static void reindexColumns(List<? extends BaseClipItem> clipItems) {
        for (int i = 0; i < clipItems.size(); i++) {
            BaseClipItem clipItem = clipItems.get(i);
            clipItem.clip.column = i;
        }
    }

    public final void setListener(TrackPanelCallback listener) {
        this.listener = listener;
    }

    public final ClipItemHelper<T, K> getHelper() {
        return helper;
    }

    /**
     * Counts row keys in whichever map has more. Because the constructor always fills three
     * placeholder rows, the result is at least 3.
     */
    public final int getColumnCount() {
        return Math.max(mainRows.size(), placeholderRows.size());
    }

    /**
     * Falls back to the placeholder count when the main row is missing or empty.
     */
    public final int getRowSize(int row) {
        final int rows = getMainRowSize(row);
        final int placeholderRowSize = getPlaceholderRowSize(row);
        return rows <= 0 ? placeholderRowSize : rows;
    }

    public final int getMainRowSize(int row) {
        List<K> clipItems = mainRows.get(row);
        return clipItems != null ? clipItems.size() : 0;
    }

    public final int getPlaceholderRowSize(int row) {
        List<K> placeholders = placeholderRows.get(row);
        return placeholders != null ? placeholders.size() : 0;
    }

    /**
     * Returns null for an unknown row or a column outside the list.
     */
    public final K getItem(int row, int column) {
        List<K> clipItems = mainRows.get(row);
        return (clipItems != null && column >= 0 && column < clipItems.size()) ? clipItems.get(column) : null;
    }

    public final K getPlaceholderItem(int row, int column) {
        List<K> clipItems = placeholderRows.get(row);
        return (clipItems != null && column >= 0 && column < clipItems.size()) ? clipItems.get(column) : null;
    }

    /**
     * fromRow must already exist in mainRows; the destination row is created if needed. toColumn
     * may be at most the destination size once the source item has been removed. Example: moving
     * within one row from column 0 to column 2 of three items removes first (size 2), then appends
     * at 2.
     */
    public final void moveItem(int fromRow, int fromColumn, int toRow, int toColumn) {
        if (fromRow < 0 || fromColumn < 0 || toRow < 0 || toColumn < 0) {
            LogUtils.e("BaseClipItemManager", "exchanged clipItem failed, fromRow=" + fromRow + ", fromColumn=" + fromColumn
                    + ", toRow=" + toRow + ", toColumn=" + toColumn);
            return;
        }

        List<K> srcClipItems = mainRows.get(fromRow);
        List<K> dstClipItems = mainRows.get(toRow);
        if (fromColumn > srcClipItems.size() - 1) {
            LogUtils.e("BaseClipItemManager", "exchanged clipItem failed, fromColumn=" + fromColumn + ", toColumn=" + toColumn);
            return;
        }
        if (dstClipItems == null) {
            dstClipItems = new ArrayList<>();
            mainRows.put(toRow, dstClipItems);
        }

        K clipItem = srcClipItems.get(fromColumn);
        T mediaClip = clipItem.getClip();
        if (mediaClip != null) {
            mediaClip.row = toRow;
            mediaClip.column = toColumn;
        }
        srcClipItems.remove(fromColumn);
        dstClipItems.add(toColumn, clipItem);

        // The row and column written to the clip above are then overwritten by the actual list
        // positions in both rows.
        reindexColumns(srcClipItems);
        reindexColumns(dstClipItems);
    }

    public final List<K> getMainRow(int row) {
        return mainRows.get(row);
    }

    public final List<K> getPlaceholderRow(int row) {
        return placeholderRows.get(row);
    }

    @Override
    public final void onItemClear() {
        LogUtils.e("BaseClipItemManager", "onItemClear");
        mainRows.clear();
        helper.notifyClear();
    }

    @Override
    public final void onItemChanged(T item) {
        LogUtils.e("BaseClipItemManager", "onItemChanged");
        helper.updateClipItem(mainRows, item);
    }

    @Override
    public final void onItemInserted(T item) {
        LogUtils.e("BaseClipItemManager", "onItemInserted");
        helper.insertClipItem(mainRows, rowCount, item);
    }

    @Override
    public final void onItemRemoved(T item) {
        LogUtils.e("BaseClipItemManager", "onItemRemoved");
        helper.removeClipItem(mainRows, item);
    }

    /**
     * A row counts as covered if any item spans part of [clipStartTime, clipStartTime +
     * minGapTime]; each row counts at most once. The scan of a row stops at the first item
     * starting after clipStartTime, relying on start-time order. Example: with a gap of 300,000
     * and an insert at 1,000,000, an item starting at 1,200,000 covers the row. Insertion is
     * allowed while fewer than three rows are covered.
     */
    public final boolean canInsertAt(long clipStartTime) {
        int coveredRowCount = 0;
        for (Map.Entry<Integer, List<K>> rowEntry : mainRows.entrySet()) {
            List<K> clipItems = rowEntry.getValue();
            for (K clipItem : clipItems) {
                if (clipItem.getStartTime() <= (clipStartTime + helper.minGapTime) &&
                        clipStartTime <= clipItem.getEndTime()) {
                    coveredRowCount++;
                    break;
                }
                if (clipItem.getStartTime() > clipStartTime) {
                    break;
                }
            }
        }

        return coveredRowCount < 3;
    }

    /**
     * Matches by reference, not equals.
     */
    public final K getItemByClip(final T clip) {
        for (Map.Entry<Integer, List<K>> integerListEntry : mainRows.entrySet()) {
            List<K> clipItems = integerListEntry.getValue();
            for (K clipItem : clipItems) {
                if (clipItem.getClip() == clip) {
                    return clipItem;
                }
            }
        }
        return null;
    }

    /**
     * Moving the left edge shifts startTime and changes trimEnd by the same amount in the opposite
     * direction. The left edge is limited to 1 us after the previous item's end, and the right
     * edge to 1 us before the next item's start. The result is true when the requested position
     * was applied, and false when a neighbour limited it or the position did not change. Example:
     * the previous item ends at 2,000,000 and a drag goes to 1,500,000, so startTime becomes
     * 2,000,001.
     */
    public final boolean dragItem(boolean fromLeft, long currentPositionUs, T clipItem) {
        boolean clamped;

        if (fromLeft) {
            if (clipItem.column > 0) {
                List<K> clipItems = mainRows.get(clipItem.row);
                BaseClipItem prevClipItem = clipItems.get(clipItem.column - 1);
                if (prevClipItem.getEndTime() < currentPositionUs) {
                    long changedGap = clipItem.startTime - currentPositionUs;
                    clipItem.startTime = currentPositionUs;
                    clipItem.trimEnd = changedGap + clipItem.trimEnd;

                    clamped = true;
                } else {
                    long changedGap = clipItem.startTime - (prevClipItem.getEndTime() + 1);
                    clipItem.startTime = prevClipItem.getEndTime() + 1;
                    clipItem.trimEnd = clipItem.trimEnd + changedGap;

                    clamped = false;
                }
            } else {
                if (currentPositionUs == clipItem.startTime) {
                    clamped = false;
                } else {
                    long changedGap = clipItem.startTime - (currentPositionUs);
                    clipItem.startTime = currentPositionUs;
                    clipItem.trimEnd = clipItem.trimEnd + changedGap;

                    clamped = true;
                }
            }
        } else {
            List<K> clipItems = mainRows.get(clipItem.row);
            if (clipItem.column == clipItems.size() - 1) {
                if (currentPositionUs == clipItem.startTime) {
                    clamped = false;
                } else {
                    // For the last item in a row, the right edge follows the position freely, and
                    // trimEnd is set to the span from startTime.
                    long sourceDurationUs = currentPositionUs - clipItem.startTime;
                    clipItem.trimEnd = sourceDurationUs;

                    clamped = true;
                }
            } else {
                BaseClipItem nextClipItem = clipItems.get(clipItem.column + 1);
                if (nextClipItem.getStartTime() > currentPositionUs) {
                    long sourceDurationUs = currentPositionUs - clipItem.startTime;
                    clipItem.trimEnd = sourceDurationUs;
                    clamped = true;
                } else {
                    long sourceDurationUs = nextClipItem.getStartTime() - 1 - clipItem.startTime;
                    clipItem.trimEnd = sourceDurationUs;
                    clamped = false;
                }
            }
        }
        // updateClipItem may shorten trimEnd further so the clip ends by the next item's start,
        // and then it notifies the row.
        onItemChanged(clipItem);
        return clamped;
    }

    /**
     * Unlike onItemClear, this sends no listener notification.
     */
    public final void clearItems() {
        mainRows.clear();
    }

    protected abstract K createPlaceholder();

    protected abstract ClipItemHelper<T, K> createHelper();
}
