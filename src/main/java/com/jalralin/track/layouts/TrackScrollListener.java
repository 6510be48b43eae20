/*
 * Scroll listener on the panel's track list that forwards movement to the panel and its callback,
 * and, when scrolling stops, tells the callback and detaches the child scroll listener.
 */
package com.jalralin.track.layouts;

import android.support.v7.widget.RecyclerView;

import com.jalralin.baseutils.utils.LogUtils;

final class TrackScrollListener extends RecyclerView.OnScrollListener {
    final TrackPanel panel;

    TrackScrollListener(TrackPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onScrollStateChanged(RecyclerView recycler, int newState) {
        // Without a callback nothing happens here, not even resetDragState.
        if (panel.layoutCallback != null) {
            switch (newState) {
                case 0:
                    LogUtils.e("TrackPanel", "onScrollStateChanged: remove listener and stop tracking");
                    panel.layoutCallback.onScrollStopped();
                    // Removes panel.childScrollListener, not this listener, from the list that
                    // stopped.
                    recycler.removeOnScrollListener(panel.childScrollListener);
                    break;
            }

            // Runs on every state change, not only when scrolling stops.
            panel.resetDragState();
        }

    }

    @Override
    public final void onScrolled(RecyclerView recycler, int dx, int dy) {
        if (dx != 0 || dy != 0) {
            panel.propagateScroll(recycler, dx, dy);
            // Other scrolls are still propagated, but dx reaches the callback only when
            // recycler.getScrollState() is 1.
            if (recycler.getScrollState() == 1 && panel.layoutCallback != null) {
                panel.layoutCallback.onScrolled((float) dx);
            }
        }

    }
}
