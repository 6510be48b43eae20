/*
 * Serves two roles. The first is shared static geometry: dp sizes loaded once from the application
 * context, and conversion between microseconds and pixels at timeScale pixels per second. The
 * second is per-instance row editing: insert, update and remove act on the row map the manager
 * passes in, keep each row sorted by start time with columns reindexed, and notify getListener().
 * Subclasses supply minGapTime, toItem and getListener.
 */
package com.jalralin.track.clip;

import android.content.Context;
import android.graphics.Rect;

import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.instashot.InstashotApplication;
import com.jalralin.instashot.videoengine.ClipBase;
import com.jalralin.track.TrackPanelCallback;
import com.jalralin.appconfig.ScreenUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public abstract class ClipItemHelper<T extends ClipBase, K extends BaseClipItem<T>> {
    /**
     * In microseconds: the free time a row must have after a new clip's start before the clip can
     * be inserted there. Subclass constructors set it to their defaultDuration.
     */
    public int minGapTime;
	/**
	 * Pixels per second of timeline.
	 */
	private static int timeScale;
    private final ClipStartComparator<T, K> startComparator = new ClipStartComparator<>();
    
    private static float startOffset;
    public static float getStartOffset() {
        return startOffset;
    }
    
    private static float leftPadding;
    public static float getLeftPadding() {
        return leftPadding;
    }

    private static float itemHeight;
    public static float getItemHeight() {
        return itemHeight;
    }

    private static int gapSmall;
    public static int getGapSmall() {
        return gapSmall;
    }

    private static int gapTiny;
    public static int getGapTiny() {
        return gapTiny;
    }

    private static int rowHeight;
    public static int getRowHeight() {
        return rowHeight;
    }

    private static int lineWidth;
    public static float getLineWidth() {
        return lineWidth;
    }

    private static int verticalPadding;
    public static int getVerticalPadding() {
        return verticalPadding;
    }

    private static int handleWidth;
    public static int getHandleWidth() {
        return handleWidth;
    }

	private static float screenWidth;

	static {
        Context context = InstashotApplication.getAppContext();
        screenWidth = ScreenUtils.getScreenWidth(context);

        startOffset = ScreenUtils.dp2px(context, -2.0f);
        leftPadding = ScreenUtils.dp2px(context, 13.0f);
        itemHeight = ScreenUtils.dp2px(context, 35.0f);
        gapSmall = ScreenUtils.dp2px(context, 5.0f);
        gapTiny = ScreenUtils.dp2px(context, 3.0f);
        rowHeight = ScreenUtils.dp2px(context, 25.0f);
        lineWidth = ScreenUtils.dp2px(context, 4.0f);
        verticalPadding = ScreenUtils.dp2px(context, 8.0f);
        handleWidth = ScreenUtils.dp2px(context, 15.0f);
        timeScale = ScreenUtils.dp2px(context, 15.0f);
	}

	public static float getScreenHalfWidth() {
		return screenWidth / 2.0f;
	}

	public static float getScreenCenterX() {
		return screenWidth / 2.0f;
	}

    /**
     * Example: if timeScale is 40, then 2,500,000 us gives 2.5 s × 40 = 100 px.
     */
    public static float timeToPixels(long timeUs) {
        return timeUs / 1000f / 1000f * timeScale;
    }
    
    /**
     * The inverse of timeToPixels, truncated toward zero.
     */
    public static long pixelsToTime(float pixels) {
        return (long) (pixels * 1000f * 1000f / timeScale);
    }

    /**
     * Here startOffset is a time in microseconds, and it hides the static pixel field. Only items
     * starting within half a screen's worth of time after startOffset are laid out; any other rect
     * is left unchanged. The trailing boundary is startOffset when the item ends beyond that
     * window, when it is the last column, or when the next item starts beyond the window;
     * otherwise it is -1, which means no right gap.
     */
    public static void layoutItem(BaseClipItem previousClipItem, BaseClipItem clipItem, BaseClipItem nextClipItem,
                                  Rect rect, int row, int column, int size, long startOffset, boolean mainRow) {
		final float screenHalfWidth = getScreenHalfWidth();
		long toItemStartTime = clipItem.getEndTime() > startOffset + pixelsToTime(screenHalfWidth) ? startOffset : 
				(column == size - 1 ? startOffset : -1);
		if (clipItem != null && clipItem.getStartTime() <= startOffset + pixelsToTime(screenHalfWidth)) {
			if (nextClipItem != null && nextClipItem.getStartTime() > startOffset + pixelsToTime(screenHalfWidth)) {
				toItemStartTime = startOffset;
			}
			long fromItemEndTime = previousClipItem != null ? previousClipItem.getEndTime() : -1;
			clipItem.layout(rect, fromItemEndTime, toItemStartTime, mainRow, row);
		}
	}
	
	/**
	 * Gives null outside the list, so the first and last items get null neighbours.
	 */
	private static BaseClipItem getItemAt(List<? extends BaseClipItem> clipItems, int index) {
		return clipItems != null && index >= 0 && index < clipItems.size() ? clipItems.get(index) : null;
	}
	
	/**
	 * Shifts the tap by half a screen, then adds up each item's width and gaps until the total
	 * reaches the tap. It returns the hit column and the offset from that item's span start to the
	 * tap, which is zero or negative. Example: spans 100 and 150 with a tap offset of 180 give
	 * column 1 and 100 − 180 = −80. If the tap is never reached, it returns [0, 0].
	 */
	public static float[] calcScrollOffset(Context context, List<? extends BaseClipItem> clipItems, float positionX, int size, long startOffset) {
        if (screenWidth <= 0) {
            screenWidth = ScreenUtils.getScreenWidth(context);
        }

        float clickPositionX = positionX - getScreenHalfWidth();
		float totalX = 0f;
		float deltaX = 0f;
		int newColumn = 0;
		for (int i = 0; i < clipItems.size(); i++) {
			BaseClipItem previousClipItem = getItemAt(clipItems, i - 1);
			BaseClipItem clipItem = getItemAt(clipItems, i);
			BaseClipItem nextClipItem = getItemAt(clipItems, i + 1);
			
			Rect rect = new Rect(0, 0, 0, 0);
			layoutItem(previousClipItem, clipItem, nextClipItem, rect, 0, i, size, startOffset, false);
			float clipItemWidth = clipItem.getWidth() + rect.left + rect.right;
			totalX += clipItemWidth;
            if (totalX >= clickPositionX) {
                newColumn = i;
                deltaX += totalX - clipItemWidth - clickPositionX;
                break;
            }
		}
		return new float[]{ newColumn, deltaX };
	}

	// -1 when an item covers startTime, else the start of the next item, else Long.MAX_VALUE
	private static long findNextStartTime(List<? extends BaseClipItem> clipItems, long startTime) {
		// Relies on start-time order; items that end before startTime are passed over.
		for (int i = 0; i < clipItems.size(); i++) {
			BaseClipItem clipItem = clipItems.get(i);
			if (clipItem.getStartTime() <= startTime && clipItem.getEndTime() >= startTime) {
				return -1;
			} else if (clipItem.getStartTime() > startTime) {
                return clipItem.getStartTime();
            }
		}
		return Long.MAX_VALUE;
	}
	
	private static void reindexColumns(List<? extends BaseClipItem> clipItems) {
		for (int i = 0; i < clipItems.size(); i++) {
			BaseClipItem mediaClipItem = clipItems.get(i);
            mediaClipItem.clip.column = i;
		}
	}

    /**
     * Reads the item's own row and column to find its right neighbour, and caps trimEnd so the
     * clip ends by that neighbour's start. Example: trimStart 0, duration 2,000,000, start
     * 1,000,000 and a next item at 2,500,000 give trimEnd = min(2,000,000, 1,500,000) = 1,500,000.
     * The list is not re-sorted here.
     */
    final void updateClipItem(final Map<Integer, List<K>> clipItemMap, T item) {
		if (item == null) {
			LogUtils.e("ClipItemHelper", "changeClipItem failed, args invalid");
			return;
		}
		
		List<K> clipItems = clipItemMap.get(item.row);

        K nextClipItem = null;
        if (clipItems != null && item.column + 1 >= 0 && item.column + 1 < clipItems.size()) {
            nextClipItem = clipItems.get(item.column + 1);
        }
        if (nextClipItem != null) {
            item.trimEnd = item.trimStart + Math.min(item.getDuration(), nextClipItem.getStartTime() - item.startTime);
        }

        LogUtils.e("ClipItemHelper", "changeClipItem, changedRow=" + item.row + ", changedColumn=" + item.column
                + ", clipItem size=" + ((clipItems != null) ? clipItems.size() : "clipItems is null"));

		if (getListener() != null && item.row != -1) {
			getListener().onItemChanged(item.row);
		}
	}

    public final void notifyClear() {
        if (getListener() != null) {
            getListener().onTracksChanged();
        }
    }

    /**
     * A clip with row or column -1 is placed in the first row that is empty or has at least
     * minGapTime free between the clip's start and the next item's start; a -1 from
     * findNextStartTime makes that difference negative, so the row is skipped. Example: with a gap
     * of 300,000 and a clip at 1,000,000, row 0 with a next start of 1,200,000 is skipped, and row
     * 1 with a next start of 2,000,000 is chosen, capping the clip's length at 1,000,000. Other
     * clips go to their stored row.
     */
    final void insertClipItem(Map<Integer, List<K>> clipItemMap, int rowCount, T clipItem) {
        if (clipItem == null) {
            LogUtils.e("ClipItemHelper", "insertClipItem failed, args invalid");
            return;
        }

        // Each insert creates a fresh wrapper through toItem.
        K removingClipItem = toItem(clipItem);
        List<K> clipItems = null;
        if (clipItem.row == -1 || clipItem.column == -1) {
            InsertCellInfo insertCellInfo = null;
            if (clipItemMap == null || removingClipItem == null) {
                LogUtils.e("ClipItemHelper", "calculateTargetInsertCellInfo failed, itemMap == null || targetItem == null");
            } else {
                InsertCellInfo candidate = new InsertCellInfo();
                for (int row = 0; row < rowCount; row++) {
                    List<K> rowItems = clipItemMap.get(row);
                    if (rowItems == null || rowItems.size() <= 0) {
                        LogUtils.e("ClipItemHelper", "The corresponding list of row-" + row
                                + " is empty, need to create a new list for track item");
                        candidate.row = row;
                        candidate.time = removingClipItem.getEndTime();
                        insertCellInfo = candidate;
                        break;
                    }
                    long nextStartTime = findNextStartTime(rowItems, removingClipItem.getStartTime());
                    if (nextStartTime - removingClipItem.getStartTime() >= minGapTime) {
                        candidate.row = row;
                        candidate.time = nextStartTime;
                        insertCellInfo = candidate;
                        break;
                    }
                }
            }
            if (insertCellInfo != null) {
                clipItems = clipItemMap.get(insertCellInfo.row);
                clipItem.row = insertCellInfo.row;
                // Trims only when a following item exists; MAX_VALUE means the row is free to the
                // end.
                if (insertCellInfo.time != -1 && insertCellInfo.time != Long.MAX_VALUE) {
                    clipItem.trimEnd = clipItem.trimStart + Math.min(clipItem.getDuration(), insertCellInfo.time - clipItem.startTime);
                }
            }
            LogUtils.e("ClipItemHelper", "insertNewClipItem, insertedRow=" + clipItem.row
                    + ", insertCellInfo=" + insertCellInfo);
        } else {
            clipItems = clipItemMap.get(clipItem.row);
            LogUtils.e("ClipItemHelper", "insertOldClipItem, insertedRow=" + clipItem.row);
        }

        // If no row qualified, row stays -1, nothing is added, and the listener is still called
        // with -1.
        if (clipItems == null && clipItem.row != -1) {
            clipItems = new ArrayList<>();
            clipItemMap.put(clipItem.row, clipItems);
            LogUtils.e("ClipItemHelper", "insertClipItem, insert row " + clipItem.row
                    + " is empty, create a new list for clip item");
        }

        // insert clipItem
        if (clipItems != null) {
            clipItems.add(removingClipItem);
            Collections.sort(clipItems, startComparator);
            reindexColumns(clipItems);
            LogUtils.e("ClipItemHelper", "insertClipItem, insertedRow=" + clipItem.row + ", insertedColumn=" + clipItem.column);
        } else {
            LogUtils.e("ClipItemHelper", "insertClipItem failed, clipItems == null");
        }
        if (getListener() != null) {
            getListener().onItemChanged(clipItem.row);
        }
    }

    /**
     * Removes by the clip's stored column, not by identity, so that column must match the current
     * position. It notifies the row's change first, then onDragFinished.
     */
    final void removeClipItem(Map<Integer, List<K>> clipItemMap, T clipItem) {
        if (clipItem == null) {
            LogUtils.e("ClipItemHelper", "removeClipItem failed, args invalid");
            return;
        }

        List<K> clipItems = clipItemMap.get(clipItem.row);
        LogUtils.e("ClipItemHelper", "removeClipItem, removedRow=" + clipItem.row + ", removedColumn=" + clipItem.column
                + ", clipItem size=" + ((clipItems != null) ? clipItems.size() : "clipItems is null"));
        if (clipItems != null && clipItem.column >= 0 && clipItem.column < clipItems.size()) {
            clipItems.remove(clipItem.column);
            reindexColumns(clipItems);
        } else {
            LogUtils.e("ClipItemHelper", "removeClipItem failed, clipItems=" + clipItems + ", removedColumn=" + clipItem.column);
        }
        if (getListener() != null) {
            if (clipItem.row != -1) {
                getListener().onItemChanged(clipItem.row);
            }
            getListener().onDragFinished();
        }
    }

    protected abstract TrackPanelCallback getListener();

    protected abstract K toItem(T item);
}
