package com.jalralin.instashot.fragment.video;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jalralin.appconfig.ScreenUtils;

/**
 * The item decoration implementation of AlbumWallFragment
 */
final class AlbumWallItemDecoration extends RecyclerView.ItemDecoration {
    final AlbumWallFragment fragment;
    AlbumWallItemDecoration(AlbumWallFragment fragment) {
        this.fragment = fragment;
    }
    /**
     * The view at adapter position 0 gets 25 dp of top space and every other item
     * gets 20 dp. dp2px converts these using the fragment's context.
     */
    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Add the offset
        super.getItemOffsets(outRect, view, parent, state);
        if (parent.getChildAdapterPosition(view) == 0) {
            outRect.top = ScreenUtils.dp2px(fragment.context, 25.0f);
        } else {
            outRect.top = ScreenUtils.dp2px(fragment.context, 20.0f);
        }
    }
}
