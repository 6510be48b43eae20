/*
 * Layout manager that reports each scroll-direction query to the panel's callback; horizontal
 * scrolling follows the parent class, and vertical scrolling is always refused.
 */
package com.jalralin.track.layouts;

import android.content.Context;

final class NoVerticalScrollLayoutManager extends FixedLinearLayoutManager {
    final TrackPanel panel;

    NoVerticalScrollLayoutManager(TrackPanel panel, Context context) {
        super(context);
        this.panel = panel;
    }

    @Override
    public final boolean canScrollHorizontally() {
        // panel.layoutCallback must be non-null whenever this is queried.
        panel.layoutCallback.allowHorizontalScroll();
        return super.canScrollHorizontally();
    }

    @Override
    public final boolean canScrollVertically() {
        panel.layoutCallback.blockVerticalScroll();
        return false;
    }

}
