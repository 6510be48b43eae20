/*
 * Wraps one timeline clip so the track panel can place it on screen. Start and end times are read
 * from the clip's startTime and getDuration(), and width turns the duration into pixels using
 * ClipItemHelper's shared time scale. layout writes spacing into a Rect: left and right hold
 * horizontal gaps to neighbours, and top and bottom hold half of a row-dependent inset. Callers
 * such as ClipItemHelper.calcScrollOffset add these gaps to getWidth(); they are not screen
 * coordinates.
 */
package com.jalralin.track.clip;

import android.graphics.Rect;

import com.jalralin.instashot.videoengine.ClipBase;

public abstract class BaseClipItem<T extends ClipBase> {
    protected T clip;

    public BaseClipItem(final T clip) {
        this.clip = clip;
    }

    public final T getClip() {
        return clip;
    }

    public final long getStartTime() {
        return clip.startTime;
    }

    public final long getEndTime() {
        return clip.startTime + clip.getDuration();
    }

    public final float getWidth() {
        return ClipItemHelper.timeToPixels(clip.getDuration());
    }

    public abstract String getTitle();

    /**
     * fromItemEndTime <= 0 means there is no previous item, so the left gap is half a screen plus
     * the clip's start in pixels. Otherwise the gap is the time since the previous item's end.
     * Example: with timeScale t px/s, a clip starting at 3,000,000 us after a neighbour ending at
     * 2,000,000 us gets left = t.
     */
    public final void layout(Rect rect, long fromItemEndTime, long toItemStartTime, boolean isMainRow, int row) {
        if (fromItemEndTime <= 0) {
            rect.left = (int) (ClipItemHelper.getScreenHalfWidth() + ClipItemHelper.timeToPixels(clip.startTime));
        } else {
            rect.left = (int) ClipItemHelper.timeToPixels(clip.startTime - fromItemEndTime);
        }

        // A toItemStartTime <= 0 means no trailing gap. If the clip ends more than half a screen's
        // worth of time past toItemStartTime, only the fixed left padding is used; otherwise the
        // gap runs to the screen center plus the remaining time.
        if (toItemStartTime > 0) {
            if (getEndTime() > toItemStartTime + ClipItemHelper.pixelsToTime(ClipItemHelper.getScreenCenterX())) {
                rect.right = (int) ClipItemHelper.getLeftPadding();
            } else {
                rect.right = (int) (ClipItemHelper.getScreenCenterX() + ClipItemHelper.timeToPixels(toItemStartTime - getEndTime()));
            }
        } else {
            rect.right = 0;
        }

        int top, bottom;
        // Rows 0 and 2 get the larger inset on opposite sides (bottom for row 0, top for row 2),
        // and every other row gets the small gap on both. Non-main rows follow the same pattern
        // with gapTiny and handleWidth.
        if (isMainRow) {
            if (row == 0) {
                top = ClipItemHelper.getGapSmall();
                bottom = ClipItemHelper.getVerticalPadding();
            } else if (row == 2) {
                top = ClipItemHelper.getVerticalPadding();
                bottom = ClipItemHelper.getGapSmall();
            } else {
                top = ClipItemHelper.getGapSmall();
                bottom = ClipItemHelper.getGapSmall();
            }
        } else {
            if (row == 0) {
                top = ClipItemHelper.getGapTiny();
                bottom = ClipItemHelper.getHandleWidth();
            } else if (row == 2) {
                top = ClipItemHelper.getHandleWidth();
                bottom = ClipItemHelper.getGapTiny();
            } else {
                top = ClipItemHelper.getGapTiny();
                bottom = ClipItemHelper.getGapTiny();
            }
        }

        // Only half of each chosen inset is stored; for example, a gapSmall of 10 px gives top =
        // 5.
        rect.top = top / 2;
        rect.bottom = bottom / 2;
    }
}
