/*
 * Returns the view holder of the child under a point in a RecyclerView, or null when the parent is
 * null or nothing is there.
 */
package com.jalralin.track.helper;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public final class TrackHitUtils {
    public static RecyclerView.ViewHolder findViewHolderAt(RecyclerView parent, float x, float y) {
        if (parent != null) {
            View view = parent.findChildViewUnder(x, y);
            return view != null ? parent.getChildViewHolder(view) : null;
        }
        return null;
    }
}
