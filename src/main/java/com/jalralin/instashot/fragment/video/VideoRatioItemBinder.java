/*
 * Handles taps on the ratio list. It reads the tapped entry from the fragment's clip list and
 * resets the blur-background progress and its saved copy. It then shows or hides the fit/full
 * button and either gives the presenter the item's ratio or tells it to reset.
 */
package com.jalralin.instashot.fragment.video;

import android.support.v7.widget.RecyclerView;

import com.jalralin.appconfig.RecyclerTouchListener;
import com.jalralin.appconfig.ViewUtils;
import com.jalralin.instashot.adapter.RatioItem;
import com.jalralin.mvp.presenter2.VideoRatioPresenter;

final class VideoRatioItemBinder extends RecyclerTouchListener {
  final VideoRatioFragment fragment;

  VideoRatioItemBinder(VideoRatioFragment videoRatioFragment, RecyclerView recyclerView) {
    super(recyclerView);
    this.fragment = videoRatioFragment;
  }

  @Override
  public final void onItemClick(RecyclerView.ViewHolder viewHolder, int position) {
    RatioItem ratioItem = (RatioItem) fragment.clipInfoList.get(position);
    // Both resets run before the null check, so they happen even when the entry is null.
    VideoRatioFragment.resetBlurBgProgress(this.fragment);
    VideoRatioFragment.resetSavedBlurProgress(this.fragment);
    // A null entry skips the button and ratio steps.
    if (ratioItem != null) {
      // The first item hides the fit/full toggle while there is one clip
      if (position != 0 || ((VideoRatioPresenter) fragment.presenter).getClipCount() != 1) {
        ViewUtils.setVisible(fragment.fitFullButton, true);
      } else {
        ViewUtils.setVisible(fragment.fitFullButton, false);
      }
      // A ratio of zero or less, such as 0.0, calls resetRatio. A positive one, such as 1.5, is
      // passed to setRatio.
      if (ratioItem.getRatio() <= 0.0f) {
        ((VideoRatioPresenter) fragment.presenter).resetRatio();
      } else {
        ((VideoRatioPresenter) fragment.presenter).setRatio(ratioItem.getRatio());
      }
    }
  }
}
