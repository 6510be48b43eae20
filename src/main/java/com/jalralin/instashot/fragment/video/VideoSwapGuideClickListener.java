/*
 * Click handler that calls the swap fragment's applyVolume on each tap, with no debouncing.
 */
package com.jalralin.instashot.fragment.video;

import android.view.View;

final class VideoSwapGuideClickListener implements View.OnClickListener {
  private final VideoSwapFragment fragment;

  VideoSwapGuideClickListener(VideoSwapFragment videoSwapFragment) {
    this.fragment = videoSwapFragment;
  }

  @Override
  public final void onClick(View v) {
    fragment.applyVolume();
  }
}
