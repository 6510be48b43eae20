/*
 * Forwards row taps in the crop-ratio list to the crop fragment's presenter, looking the item up
 * by position in the fragment's cropItems.
 */
package com.jalralin.instashot.fragment.video;

import android.support.v7.widget.RecyclerView;

import com.jalralin.baseutils.utils.RecyclerItemClickListener;
import com.jalralin.instashot.adapter.CropItem;
import com.jalralin.mvp.presenter2.CropPresenter;

final class CropItemHolder extends RecyclerItemClickListener {
  final VideoCropFragment fragment;

  CropItemHolder(VideoCropFragment fragment, RecyclerView recyclerView) {
    super(recyclerView);
    this.fragment = fragment;
  }
  
  @Override
  public final void onItemClick(int position) {
    CropItem cropItem = (CropItem)fragment.cropItems.get(position);
    // A null entry is skipped, so no ratio is selected for it.
    if (cropItem != null) {
      ((CropPresenter)fragment.presenter).selectCropRatio(cropItem, position);
    }
  }
}
