/*
 * Passes debounced clicks on the video-size button to the quality fragment's onClick, shared with
 * the quality and compress buttons. Rapid repeat clicks are dropped.
 */
package com.jalralin.instashot.fragment.video;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class VideoSizeClickListener extends DebouncingOnClickListener {
  final VideoQualityBinding binding;
  final VideoQualityFragment fragment;

  VideoSizeClickListener(VideoQualityBinding videoQualityBinding, VideoQualityFragment videoQualityFragment) {
    this.binding = videoQualityBinding;
    this.fragment = videoQualityFragment;
  }

  @Override
  public final void doClick(View view) {
    fragment.onClick(view);
  }
}
