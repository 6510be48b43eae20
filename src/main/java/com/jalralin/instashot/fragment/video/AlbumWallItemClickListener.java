package com.jalralin.instashot.fragment.video;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

final class AlbumWallItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    final AlbumWallFragment fragment;
    AlbumWallItemClickListener(AlbumWallFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The header count offsets the clicked position: with one header, item 0 is passed to
        // openAlbumDetails as 1.
        fragment.openAlbumDetails(fragment.adapter.getHeaderLayoutCount() + position);
    }
}
