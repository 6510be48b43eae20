/*
 * Forwards a tap on a whole list item to the multi-select gallery view, which removes the video at
 * that adapter position; the adapter and view arguments are ignored.
 */
package com.jalralin.shotgallery.ui;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

final class GalleryItemClickListener implements BaseQuickAdapter.OnItemClickListener {
  private final GalleryVideoMultiSelectGroupView galleryView;

  GalleryItemClickListener(GalleryVideoMultiSelectGroupView galleryView) {
    this.galleryView = galleryView;
  }

  @Override
  public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
    galleryView.removeVideoAt(position);
  }
}
