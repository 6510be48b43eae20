package com.jalralin.recycler;

import android.support.v7.widget.RecyclerView;

/**
 * Asked by a list's adapter to start dragging one of its items.
 */
public interface OnStartDragListener {
    void onStartDrag(RecyclerView.ViewHolder viewHolder);
}
