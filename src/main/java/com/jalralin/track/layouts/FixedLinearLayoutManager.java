/*
 * A LinearLayoutManager that stops some layout, scroll and prefetch errors from propagating. A
 * failed layout pass is printed and reported to Crashlytics, but only for
 * IndexOutOfBoundsException; other exceptions still propagate. A failed scroll is printed and
 * treated as zero distance scrolled. A failed prefetch collection is logged and reported.
 */
package com.jalralin.track.layouts;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.jalralin.baseutils.utils.LogUtils;
import com.crashlytics.android.Crashlytics;

public class FixedLinearLayoutManager extends LinearLayoutManager {

    public FixedLinearLayoutManager(Context context) {
        super(context);
    }

    public FixedLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public FixedLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            Crashlytics.logException(e);
        }
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // Starts at 0, so when super throws, the caller is told nothing was scrolled. The error is
        // printed but not reported.
        int scroll = 0;
        try {
            scroll = super.scrollVerticallyBy(dy, recycler, state);
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        return scroll;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int scroll = 0;
        try {
            scroll = super.scrollHorizontallyBy(dx, recycler, state);
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
        return scroll;
    }

    @Override
    public void collectAdjacentPrefetchPositions(int dx, int dy, RecyclerView.State state,
                                                 RecyclerView.LayoutManager.LayoutPrefetchRegistry layoutPrefetchRegistry) {
        // Any exception here only skips collecting prefetch positions for this call.
        try {
            super.collectAdjacentPrefetchPositions(dx, dy, state, layoutPrefetchRegistry);
        } catch (Exception e) {
            LogUtils.e("FixedLinearLayoutManage", "collectAdjacentPrefetchPositions: ");
            Crashlytics.logException(e);
        }
    }
}
