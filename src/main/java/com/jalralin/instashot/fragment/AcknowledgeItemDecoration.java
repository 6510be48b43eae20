/*
 * Spaces the rows of the acknowledgement list with pixel insets read from the owning
 * AcknowledgeFragment each time a row's offsets are asked for.
 */
package com.jalralin.instashot.fragment;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

final class AcknowledgeItemDecoration extends RecyclerView.ItemDecoration {
    final AcknowledgeFragment fragment;
    AcknowledgeItemDecoration(final AcknowledgeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void getItemOffsets(final Rect outRect, final View child, final RecyclerView parent, final RecyclerView.State state) {
        // The base call zeroes outRect, so bottom stays 0 and the gap between two rows comes only
        // from the lower row's top.
        super.getItemOffsets(outRect, child, parent, state);
        // The first item gets a larger top margin
        if (parent.getChildAdapterPosition(child) == 0) {
            outRect.top = fragment.firstItemTopMargin;
        } else {
            outRect.top = fragment.itemMargin;
        }
        // A child with no adapter position (-1) takes the else branch above, so it gets the
        // ordinary top gap.
        outRect.left = fragment.itemMargin;
        outRect.right = fragment.itemRightMargin;
    }
}
