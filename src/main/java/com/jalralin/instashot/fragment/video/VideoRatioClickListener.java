/*
 * Plain click handler that calls the ratio fragment's toggleFitFull on every tap. It has no
 * debouncing.
 */
package com.jalralin.instashot.fragment.video;

import android.view.View;

final class VideoRatioClickListener implements View.OnClickListener {
  private final VideoRatioFragment fragment;

  VideoRatioClickListener(VideoRatioFragment videoRatioFragment) {
    this.fragment = videoRatioFragment;
  }

  @Override
  public final void onClick(View v) {
    this.fragment.toggleFitFull();
  }
}
