/*
 * Keeps the gallery's media list in step with drag-to-reorder in its selection list, dimming the
 * dragged row to half opacity until it is dropped.
 */
package com.jalralin.shotgallery.ui;

import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.listener.OnItemDragListener;

final class GalleryItemDragListener implements OnItemDragListener {
  final GalleryVideoMultiSelectGroupView galleryView;

  GalleryItemDragListener(GalleryVideoMultiSelectGroupView galleryView) {
    this.galleryView = galleryView;
  }

  @Override
  public final void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
    viewHolder.itemView.setAlpha(0.5f);
  }

  @Override
  public final void onItemDragMoving(RecyclerView.ViewHolder source, int from,
      RecyclerView.ViewHolder target, int to) {
    // Adapter positions are shifted by beginIndex to reach manager indices; with beginIndex 2, a
    // move from 0 to 1 becomes 2 to 3.
    galleryView.mediaManager.moveItem(
        galleryView.beginIndex + from,
        galleryView.beginIndex + to
    );
  }

  @Override
  public final void onItemDragEnd(final RecyclerView.ViewHolder viewHolder, final int pos) {
    viewHolder.itemView.setAlpha(1.0f);
  }
}
