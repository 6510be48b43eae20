package com.jalralin.graphicproc.graphicsitems;

import android.graphics.Canvas;

import com.jalralin.instashot.videoengine.ClipBase;

/**
 * Anything drawn over the video in the edit preview. It is shown from startTime for getDuration
 * µs; the item view draws it, in the coordinates of the video (its viewport), while the
 * preview time lies in that span.
 */
public abstract class BaseItem extends ClipBase {
    protected boolean selected;

    public long getEndTime() {
        return startTime + getDuration();
    }

    /** Whether the item shows at timestamp µs. */
    public boolean isVisibleAt(long timestamp) {
        return startTime <= timestamp && timestamp < getEndTime();
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /** Draws the item in viewport coordinates. */
    public abstract void draw(Canvas canvas);

    /** Whether the viewport point (x, y) lies on the item. */
    public abstract boolean contains(float x, float y);
}
