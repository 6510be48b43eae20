/*
 * Turns single taps on a RecyclerView into adapter positions. The listener registers itself, feeds
 * each intercepted event to a gesture detector, and the detector maps the tap point to a child
 * view and then to its position before calling onItemClick.
 */
package com.jalralin.baseutils.utils;

import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

/**
 * Reports a tap on an item of the RecyclerView it is attached to with the item's adapter
 * position. Touches are only observed, never consumed.
 */
public abstract class RecyclerItemClickListener extends RecyclerView.SimpleOnItemTouchListener {
    private final RecyclerView recyclerView;
    private final GestureDetectorCompat gestureDetector;

    public RecyclerItemClickListener(RecyclerView recyclerView) {
        this.recyclerView = recyclerView;
        this.gestureDetector = new GestureDetectorCompat(recyclerView.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // The event coordinates are relative to the RecyclerView, which is what
                // findChildViewUnder expects. A tap in the gap between items finds no child and is
                // ignored.
                View child = RecyclerItemClickListener.this.recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    int position = RecyclerItemClickListener.this.recyclerView.getChildAdapterPosition(child);
                    // A child whose adapter position is unknown reports NO_POSITION, and such taps
                    // are dropped.
                    if (position != RecyclerView.NO_POSITION) {
                        onItemClick(position);
                    }
                }
                return true;
            }
        });
        // Registration happens in the constructor, so creating an instance is enough to start
        // receiving taps.
        recyclerView.addOnItemTouchListener(this);
    }

    public abstract void onItemClick(int position);

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        gestureDetector.onTouchEvent(e);
        // Returning false leaves the touch with the children, so scrolling and the items' own
        // clicks still work.
        return false;
    }
}
