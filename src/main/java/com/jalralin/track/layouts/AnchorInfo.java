/*
 * Resolves a touch point, or a row and column pair, on a TrackPanel to one clip on that track, and
 * records the rectangles and horizontal drag limits used to draw and move it. Each track row holds
 * a nested horizontal RecyclerView. When a touch misses it, the row is worked out from the touch
 * height and the clip comes from the callback. Both constructors end with updateDragBounds,
 * updateLineRect and updateOffsets in that order. updateOffsets can be called again later to
 * recompute the limits, optionally ignoring the neighbouring clips.
 */
package com.jalralin.track.layouts;

import android.graphics.Rect;
import android.graphics.RectF;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.track.clip.BaseClipItem;
import com.jalralin.track.clip.ClipItemHelper;
import com.jalralin.track.helper.TrackHitUtils;
import com.video.nin.cut.face.R;

final class AnchorInfo {
    /**
     * Anchor上的的点击区域
     */
    public RectF anchorRect;
    /**
     * The line or row rectangle shifted down by the callback's vertical offset; see
     * updateDragBounds.
     */
    public RectF dragBoundRect;
    public RectF lineRect;
    public RectF lineItemRect;
    public RecyclerView lineRecycler;
    public RecyclerView.ViewHolder anchorHolder;
    public RecyclerView.ViewHolder subHolder;
    public BaseClipItem lineItem;
    /**
     * Row and column stay -1 when the touch or position cannot be resolved.
     */
    public int layoutPosition;
    public int subPosition;
    public float dragStartBoundOffset = 0.0f;
    public float dragEndBoundOffset = 0.0f;
    public float initialDragStartOffset = 0.0f;
    public float dragEndBound = 0.0f;
    public float startPositionOffset = 0.0f;
    public float endPositionOffset = 0.0f;
    /**
     * Room to drag the start to the left and the end to the right, measured against the
     * neighbouring clips' bounds.
     */
    public float dragStartActiveOffset = 0.0f;
    public float dragEndActiveOffset = 0.0f;
    public float startActiveOffset = 0.0f;
    /**
     * Distance from the clip's end to dragEndBound, clamped so it is never negative.
     */
    public float dragSpan = 0.0f;

    public AnchorInfo(TrackPanel panel, TrackLayoutCallback callback, float touchX, float touchY) {
        layoutPosition = -1;
        subPosition = -1;

        anchorHolder = TrackHitUtils.findViewHolderAt(panel, touchX, touchY);
        lineRecycler = findLineRecycler(anchorHolder);

        // Fallback when the touch is not over a row view with a line list: the row index comes
        // from dividing the touch height by the line height.
        if (anchorHolder == null || lineRecycler == null) {
            RecyclerView.LayoutManager layoutManager = panel.getLayoutManager();
            float lineHeight = com.jalralin.track.layouts.TrackLayoutCallback.getLineHeight();
            float panelHeight = panel.getHeight();

            // reversed layouts count lines from the bottom
            boolean reverseHeight = layoutManager instanceof LinearLayoutManager
                    && ((LinearLayoutManager) layoutManager).getReverseLayout();
            // Example: panel height 300, line height 50, reversed layout and touchY 260 give
            // calcHeight 40 and layoutPosition 0. startY 250 and endY 300 then put anchorRect on
            // the bottom row.
            float calcHeight = reverseHeight ? panelHeight - touchY : touchY;

            layoutPosition = (int) (calcHeight / lineHeight);
            float startY = panel.getHeight() - (layoutPosition + 1) * lineHeight;
            float endY = panel.getHeight() - layoutPosition * lineHeight;
            anchorRect = new RectF(0, startY, panel.getWidth(), endY);

            // In this path the column comes from the found clip rather than a view holder. It
            // stays -1 when the clip or its clip data is null.
            lineItem = callback.findItemAt(layoutPosition, touchX);
            if (lineItem != null && lineItem.getClip() != null) {
                subPosition = lineItem.getClip().column;
            }
        } else {
            // The nested list's hit test uses y relative to the row's top, since the line list
            // lies inside the row view; x is passed unchanged.
            subHolder = TrackHitUtils.findViewHolderAt(lineRecycler, touchX, touchY - anchorHolder.itemView.getTop());
            layoutPosition = anchorHolder.getLayoutPosition();
            subPosition = subHolder != null ? subHolder.getLayoutPosition() : -1;

            // anchorRect is in panel coordinates, while calculateLineItemRect works in row
            // coordinates, so the line item rect is moved down by the row top below.
            anchorRect = viewToRect(anchorHolder.itemView);
            if (subHolder != null) {
                lineItemRect = calculateLineItemRect(callback);
            }

            if (lineItemRect != null && anchorRect != null) {
                lineItemRect.offset(0, anchorRect.top);
            }
        }
        // dragBoundRect and lineRect must exist before the update calls below, which write into
        // them with set.
        dragBoundRect = new RectF();

        //get item
        if (lineItem == null) {
            // Runs in both paths when no clip was found yet, for example when the view path found
            // a column but fetched no clip.
            lineItem = callback.getItem(layoutPosition, subPosition);
        }

        lineRect = new RectF();

        //calculate rect
        updateDragBounds();
        updateLineRect();
        updateOffsets(callback, false);
    }

    public AnchorInfo(TrackPanel panel, TrackLayoutCallback callback, int layoutPosition, int subPosition) {
        this.layoutPosition = -1;
        this.subPosition = -1;

        // Resolves by positions instead of a touch. subPosition is looked up as an adapter
        // position and then replaced by the holder's layout position.
        anchorHolder = panel.getChildViewHolder(panel.getTrackViewAt(layoutPosition));
        lineRecycler = findLineRecycler(anchorHolder);

        // If the row or its line list is missing, both positions stay -1 and the clip is fetched
        // with those values.
        if (anchorHolder != null && lineRecycler != null) {
            subHolder = lineRecycler.findViewHolderForAdapterPosition(subPosition);
            this.layoutPosition = anchorHolder.getLayoutPosition();
            this.subPosition = subHolder != null ? subHolder.getLayoutPosition() : -1;

            anchorRect = viewToRect(anchorHolder.itemView);
            if (subHolder != null) {
                lineItemRect = calculateLineItemRect(callback);
            }

            if (lineItemRect != null && anchorRect != null) {
                lineItemRect.offset(0, anchorRect.top);
            }
        }
        dragBoundRect = new RectF();

        //get item
        if (lineItem == null) {
            // lineItem is never set earlier in this constructor, so this lookup always runs.
            lineItem = callback.getItem(this.layoutPosition, this.subPosition);
        }

        lineRect = new RectF();

        //calculate rect
        updateDragBounds();
        updateLineRect();
        updateOffsets(callback, false);
    }

    /**
     * With ignoreConstraint true, the neighbours are treated as absent, so the bounds become 0 on
     * the left and the end of the total duration on the right.
     */
    public final void updateOffsets(TrackLayoutCallback panelCallback, boolean ignoreConstraint) {
        if (lineItem != null) {
            final BaseClipItem previous = ignoreConstraint ? null : panelCallback.getItem(layoutPosition, subPosition - 1);
            final BaseClipItem next = ignoreConstraint ? null : panelCallback.getItem(layoutPosition, subPosition + 1);

            if (previous != null) {
                // One past the previous clip's end time, so the clip can meet it but not overlap
                // it.
                dragStartBoundOffset = com.jalralin.track.layouts.TrackLayoutCallback.timestampToOffset(previous.getEndTime() + 1L);
                initialDragStartOffset = dragStartBoundOffset;
            } else {
                dragStartBoundOffset = 0;
                initialDragStartOffset = 0;
            }

            // Without a next clip, the end bound reaches past the total duration by the clip's
            // width. dragEndBound reaches past it by screen centre minus left padding.
            if (next == null) {
                dragEndBoundOffset = com.jalralin.track.layouts.TrackLayoutCallback.timestampToOffset(panelCallback.getTotalDuration()) + lineItem.getWidth();
                dragEndBound = com.jalralin.track.layouts.TrackLayoutCallback.timestampToOffset(panelCallback.getTotalDuration()) + ClipItemHelper.getScreenCenterX() - ClipItemHelper.getLeftPadding();
            } else {
                dragEndBoundOffset = com.jalralin.track.layouts.TrackLayoutCallback.timestampToOffset(next.getStartTime());
                dragEndBound = dragEndBoundOffset;
            }

            startPositionOffset = com.jalralin.track.layouts.TrackLayoutCallback.timestampToOffset(lineItem.getStartTime());
            endPositionOffset = com.jalralin.track.layouts.TrackLayoutCallback.timestampToOffset(lineItem.getEndTime());

            // Example: bounds at offsets 100 and 400 and a clip from 150 to 300 give
            // dragStartActiveOffset 50 and dragEndActiveOffset 100. With a next clip, dragSpan is
            // also 100.
            dragStartActiveOffset = startPositionOffset - dragStartBoundOffset;
            dragEndActiveOffset = dragEndBoundOffset - endPositionOffset;

            // initialDragStartOffset is set alongside dragStartBoundOffset in both branches above,
            // so here the two are equal.
            startActiveOffset = startPositionOffset - initialDragStartOffset;
            dragSpan = Math.max(0, dragEndBound - endPositionOffset);

            LogUtils.e("AnchorInfo", "mDragStartBoundOffset=" + dragStartBoundOffset
                    + ", mDragEndBoundOffsetOffset=" + dragEndBoundOffset
                    + ", mStartPositionOffset=" + startPositionOffset
                    + ", mEndPositionOffset=" + endPositionOffset
                    + ", mDragStartActiveOffset=" + dragStartActiveOffset
                    + ", mDragEndActiveOffset=" + dragEndActiveOffset);
        }
    }

    private void updateDragBounds() {
        if (lineItemRect != null) {
            dragBoundRect.set(lineItemRect);
            // A clip rect is used directly. Otherwise the whole row is shrunk by half the line
            // spacing at top and bottom; for example, a row from 250 to 300 with spacing 10
            // becomes 255 to 295.
            dragBoundRect.offset(0, TrackLayoutCallback.getVerticalOffset());
        } else if (anchorRect != null) {
            dragBoundRect.set(anchorRect);
            dragBoundRect.inset(0, TrackLayoutCallback.getLineSpacing() / 2.0f);
            dragBoundRect.offset(0, TrackLayoutCallback.getVerticalOffset());
        }
    }

    private void updateLineRect() {
        if (lineItemRect != null) {
            lineRect.set(lineItemRect);
        } else if (anchorRect != null) {
            lineRect.set(anchorRect);
        }
    }

    private static RecyclerView findLineRecycler(RecyclerView.ViewHolder anchorHolder) {
        // Each row's item view carries its clips in a nested RecyclerView with this id; null means
        // the touch was not on a row.
        return anchorHolder != null ? (RecyclerView) anchorHolder.itemView.findViewById(R.id.recycler_line_list) : null;
    }

    private static RectF viewToRect(View view) {
        return view != null ? new RectF(view.getLeft(), view.getTop(), view.getRight(), view.getBottom()) : null;
    }

    private RectF calculateLineItemRect(TrackLayoutCallback callback) {
        if (callback == null) {
            LogUtils.e("AnchorInfo", "calculateLineItemRect failed, panelCallback == null");
            return null;
        }
        Rect rect = new Rect();
        // The callback supplies the clip's offsets within the row; only its left and top are used.
        callback.calculateItemRect(rect, layoutPosition, subPosition);
        RecyclerView lineRecycler = this.lineRecycler;
        RecyclerView.ViewHolder lineHolder = this.subHolder;
        // -1 is RecyclerView.NO_POSITION: a holder that is no longer bound gives no rectangle, and
        // the caller then falls back to the row rect.
        if (lineHolder.getAdapterPosition() == -1) {
            return null;
        }
        RecyclerView.LayoutManager layoutManager = lineRecycler.getLayoutManager();
        if (layoutManager == null) {
            return null;
        }
        final View lineView = lineHolder.itemView;
        if (lineView == null) {
            return null;
        }
        OrientationHelper helper = OrientationHelper.createHorizontalHelper(layoutManager);
        float width = lineView.getWidth();
        float height = lineView.getHeight();
        // Despite its name, right holds the left edge: the view's decorated start in the line list
        // plus the callback's left offset. Width and height come from the view itself.
        float right = helper.getDecoratedStart(lineView) + rect.left;

        return new RectF(right,
                rect.top,
                right + width,
                rect.top + height);
    }
}
