/*
 * Draws the panel's active interaction overlay on top of the track rows after they are drawn.
 */
package com.jalralin.track.layouts;

import android.graphics.Canvas;
import android.support.v7.widget.RecyclerView;

final class TrackDecoration extends RecyclerView.ItemDecoration {
    final TrackPanel panel;

    TrackDecoration(TrackPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        super.onDrawOver(canvas, parent, state);
        // The seek anchor takes priority: while one exists the drag overlay is not drawn, even if
        // seekAnchorHelper is null.
        if (panel.hasSeekAnchor()) {
            if (panel.seekAnchorHelper != null) {
                panel.seekAnchorHelper.draw(canvas);
            }
        } else if (panel.dragItemHelper != null) {
            panel.dragItemHelper.draw(canvas);
        }

    }
}
