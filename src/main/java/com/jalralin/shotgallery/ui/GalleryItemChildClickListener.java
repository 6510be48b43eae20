/*
 * Forwards a tap on a child view inside a list item to the multi-select gallery view, which
 * removes that adapter position from its cart; only the position is used.
 */
package com.jalralin.shotgallery.ui;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

final class GalleryItemChildClickListener implements BaseQuickAdapter.OnItemChildClickListener {
  private final GalleryVideoMultiSelectGroupView galleryView;

  GalleryItemChildClickListener(GalleryVideoMultiSelectGroupView galleryView) {
    this.galleryView = galleryView;
  }

  @Override
  public final void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
    galleryView.removeFromCart(position);
  }
}
