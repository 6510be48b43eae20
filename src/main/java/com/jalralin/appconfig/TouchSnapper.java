/*
 * Decides how far a dragged item actually moves. It snaps the item to the frame's center lines and
 * edges and holds it there until the drag has gone far enough. Each snap call takes the raw drag
 * step plus the item's center offset and bounds, all measured from the frame's center, and updates
 * per-axis flags that persist between calls; reset clears them. The returned point is the
 * translation to apply.
 */
package com.jalralin.appconfig;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

public final class TouchSnapper {
    /**
     * Distances use the units of dx, dy and rect. A snap needs a gap strictly below the snap
     * distance, and a hold ends once accumulated drag strictly exceeds the release distance.
     */
    private int centerSnapDistance;
    private int centerReleaseDistance;
    private int edgeSnapDistance;
    private int edgeReleaseDistance;

    /**
     * One counter per axis, shared by the center and edge snaps; whichever snap fires last zeroes
     * it.
     */
    private float accumulatedX = 0f;
    private float accumulatedY = 0f;
    private boolean centerSnappedY = false;
    private boolean centerSnappedX = false;

    private boolean edgeSnappedTop = false;
    private boolean edgeSnappedBottom = false;
    private boolean edgeSnappedLeft = false;
    private boolean edgeSnappedRight = false;

    /**
     * A center snap clears freeX or freeY and an edge snap clears freeEdgeX or freeEdgeY; the raw
     * step passes through on an axis only when both of its flags are true.
     */
    private boolean freeX = true;
    private boolean freeY = true;
    private boolean freeEdgeY = true;
    private boolean freeEdgeX = true;

    public TouchSnapper(int centerSnapDistance, int centerReleaseDistance, int edgeSnapDistance,
            int edgeReleaseDistance) {
        this.centerSnapDistance = centerSnapDistance;
        this.centerReleaseDistance = centerReleaseDistance;
        this.edgeSnapDistance = edgeSnapDistance;
        this.edgeReleaseDistance = edgeReleaseDistance;
        reset();
    }

    /**
     * Reflects only the center hold; an edge hold on the same axis does not show here.
     */
    public boolean isFreeX() {
        return freeX;
    }

    public boolean isFreeY() {
        return freeY;
    }

    /**
     * Marks both center axes as already snapped while leaving them free, so an item starting near
     * the center is not pulled to it until it first leaves the snap zone.
     */
    public void reset()
    {
        freeY = true;
        freeX = true;
        freeEdgeX = true;
        freeEdgeY = true;
        centerSnappedY = true;
        centerSnappedX = true;
        edgeSnappedTop = false;
        edgeSnappedBottom = false;
        edgeSnappedLeft = false ;
        edgeSnappedRight = false;
        accumulatedX = 0;
        accumulatedY = 0;
    }

    /**
     * Returns the translation to apply for a drag by (dx, dy), snapping the item
     * to the center and the edges of the frame.
     */
    public PointF snap(float dx, float dy, float cx, float cy, RectF rect, Rect frame) {
        PointF pointF = new PointF(0, 0);
        // Example with snap 10 and release 30: cx 12 and dx -4 give |8| < 10, so x becomes -12 and
        // the item jumps to center. Later steps of -5 return 0 until the accumulated drag reaches
        // -35, past 30, and then pass through again.
        if (!centerSnappedX) {
            if (Math.abs(cx + dx) < centerSnapDistance) {
                pointF.x = -cx;
                centerSnappedX = true;
                accumulatedX = 0f;
                freeX = false;
            } else {
                freeX = true;
            }
        } else {
            // Held steps only feed the counter; the snapped flag clears once cx + dx lies outside
            // the zone, re-arming the snap for a later return.
            accumulatedX += dx;
            if (Math.abs(cx+dx) > centerSnapDistance) {
                centerSnappedX = false;
            }

            if (Math.abs(accumulatedX) > centerReleaseDistance) {
                freeX = true;
            }
        }

        if (!centerSnappedY) {
            if (Math.abs(cy+dy) < centerSnapDistance) {
                pointF.y = -cy;
                centerSnappedY = true;
                accumulatedY = 0f;
                freeY = false;
            } else {
                freeY = true;
            }
        } else {
            accumulatedY += dy;

            if (Math.abs(cy+dy) > centerSnapDistance) {
                centerSnappedY = false;
            }

            if (Math.abs(accumulatedY) > centerReleaseDistance) {
                freeY = true;
            }
        }

        // Example: frame width 1000, rect.left -495, dx -2 gives -500 + 495 + 2 = -3, within a snap
        // distance of 5; the snap then moves the item by the gap, -5, so its left edge meets the frame's.
        float leftDistance = -frame.width() * 0.5f - rect.left - dx;

        // Once one horizontal edge is snapped, the other edge's block is skipped, so at most one
        // is held at a time. Edge results are written after the center result and overwrite it
        // when both fire in one call.
        if (!edgeSnappedLeft && !edgeSnappedRight) {
            if (Math.abs(leftDistance) < edgeSnapDistance) {
                pointF.x = leftDistance + dx;
                edgeSnappedLeft = true;
                accumulatedX = 0f;
                freeEdgeX = false;
            } else {
                freeEdgeX = true;
            }
        } else if (edgeSnappedLeft) {
            accumulatedX += dx;
            if (Math.abs(leftDistance) > edgeSnapDistance) {
                edgeSnappedLeft = false;
            }

            if (Math.abs(accumulatedX) > edgeReleaseDistance) {
                freeEdgeX = true;
            }
        }

        float rightDistance = frame.width() * 0.5f - rect.right - dx;
        if (!edgeSnappedRight && !edgeSnappedLeft) {
            if (Math.abs(rightDistance) < edgeSnapDistance) {
                pointF.x = rightDistance + dx;
                edgeSnappedRight = true;
                accumulatedX = 0f;
                freeEdgeX = false;

            } else {
                freeEdgeX = true;
            }
        } else if (edgeSnappedRight){
            accumulatedX += dx;
            if (Math.abs(rightDistance) > edgeSnapDistance) {
                edgeSnappedRight = false;
            }

            if (Math.abs(accumulatedX) > edgeReleaseDistance) {
                freeEdgeX = true;
            }
        }

        // Vertical edges mirror the horizontal ones, with top checked before bottom and measured
        // from -height / 2.
        float topDistance = -frame.height() * 0.5f - rect.top - dy;
        if (!edgeSnappedTop && !edgeSnappedBottom) {
            if (Math.abs(topDistance) < edgeSnapDistance) {
                pointF.y = topDistance + dy;
                edgeSnappedTop = true;
                accumulatedY = 0f;
                freeEdgeY = false;
            } else {
                freeEdgeY = true;
            }
        } else if (edgeSnappedTop){
            accumulatedY += dy;
            if (Math.abs(topDistance) > edgeSnapDistance) {
                edgeSnappedTop = false;
            }

            if (Math.abs(accumulatedY) > edgeReleaseDistance) {
                freeEdgeY = true;
            }
        }

        float bottomDistance = frame.height() * 0.5f - rect.bottom - dy;
        if (!edgeSnappedBottom && !edgeSnappedTop) {
            if (Math.abs(bottomDistance) < edgeSnapDistance) {
                pointF.y = bottomDistance + dy;
                edgeSnappedBottom = true;
                accumulatedY = 0;
                freeEdgeY = false;
            } else {
                freeEdgeY = true;
            }
        } else if (edgeSnappedBottom) {
            accumulatedY += dy;
            if (Math.abs(bottomDistance) > edgeSnapDistance) {
                edgeSnappedBottom = false;
            }

            if (Math.abs(accumulatedY) > edgeReleaseDistance) {
                freeEdgeY = true;
            }
        }
        // A held axis keeps this call's snap jump, or 0 on later held steps unless an edge snap
        // sets it.
        if (freeX && freeEdgeX) {
            pointF.x = dx;
        }
        if (freeY && freeEdgeY) {
            pointF.y = dy;
        }
        return pointF;
    }
}
