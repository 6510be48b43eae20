package com.jalralin.instashot.fragment.common;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalralin.baseutils.utils.DimensionUtils;

/**
 * Even spacing for a horizontal list: every item gets the space on its right, the first one also
 * on its left.
 */
public final class ListItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;

    public ListItemDecoration(Context context) {
        space = DimensionUtils.dpToPx(context, 10.0f);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.left = space;
        }
        outRect.right = space;
    }
}
