/*
 * Passes debounced clicks on the ratio panel's cancel button to the fragment's onViewClicked. The
 * apply and blur-background buttons use the same method.
 */
package com.jalralin.instashot.fragment.video;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class VideoRatioCancelClickListener extends DebouncingOnClickListener {
  final VideoRatioBinding binding;
  final VideoRatioFragment fragment;

  VideoRatioCancelClickListener(VideoRatioBinding videoRatioBinding, VideoRatioFragment videoRatioFragment) {
    this.binding = videoRatioBinding;
    this.fragment = videoRatioFragment;
  }

  @Override
  public final void doClick(View view) {
    fragment.onViewClicked(view);
  }
}
