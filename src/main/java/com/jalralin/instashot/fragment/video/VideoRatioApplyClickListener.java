/*
 * Passes debounced clicks on the ratio panel's apply button to the fragment's onViewClicked. The
 * cancel and blur-background listeners call the same method, each with its own view.
 */
package com.jalralin.instashot.fragment.video;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class VideoRatioApplyClickListener extends DebouncingOnClickListener {
  final VideoRatioBinding binding;
  final VideoRatioFragment fragment;

  VideoRatioApplyClickListener(VideoRatioBinding videoRatioBinding, VideoRatioFragment videoRatioFragment) {
    this.binding = videoRatioBinding;
    this.fragment = videoRatioFragment;
  }

  @Override
  public final void doClick(View view) {
    fragment.onViewClicked(view);
  }
}
