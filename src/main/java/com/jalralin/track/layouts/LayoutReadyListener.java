/*
 * Runs on each global layout until the panel's seek anchor has a line list, then unregisters from
 * that list's observer and invalidates its item decorations so their offsets are recomputed after
 * layout.
 */
package com.jalralin.track.layouts;

import android.view.ViewTreeObserver;

final class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final TrackPanel panel;

    LayoutReadyListener(TrackPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void onGlobalLayout() {
        if (panel.seekAnchorInfo != null && panel.seekAnchorInfo.lineRecycler != null) {
            panel.seekAnchorInfo.lineRecycler.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            panel.seekAnchorInfo.lineRecycler.invalidateItemDecorations();
        }

    }
}
