/*
 * Passes debounced clicks on the blur-background button to the ratio fragment's onViewClicked,
 * shared with the apply and cancel buttons. Repeat clicks in quick succession are dropped.
 */
package com.jalralin.instashot.fragment.video;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class VideoRatioBlurClickListener extends DebouncingOnClickListener {
  final VideoRatioBinding binding;
  final VideoRatioFragment fragment;

  VideoRatioBlurClickListener(VideoRatioBinding videoRatioBinding, VideoRatioFragment videoRatioFragment) {
    this.binding = videoRatioBinding;
    this.fragment = videoRatioFragment;
  }

  @Override
  public final void doClick(View view) {
    fragment.onViewClicked(view);
  }
}
