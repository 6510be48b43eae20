/*
 * Item decoration for one row's line list that passes each child's offset rectangle to the layout
 * callback, together with the row this decoration belongs to.
 */
package com.jalralin.track.layouts;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

final class LineItemDecoration extends RecyclerView.ItemDecoration {
    private int position;
    private TrackLayoutCallback callback;

    public final void setPosition(int position) {
        this.position = position;
    }

    LineItemDecoration(int position, TrackLayoutCallback callback) {
        this.position = position;
        this.callback = callback;
    }

    @Override
    public final void getItemOffsets(Rect rect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(rect, view, parent, state);
        // Can be -1 (RecyclerView.NO_POSITION) for a view that is being removed; the callback
        // receives that value unchanged.
        int childPosition = parent.getChildAdapterPosition(view);
        if (callback != null) {
            callback.applyItemOffsets(rect, position, childPosition);
        }
    }
}
