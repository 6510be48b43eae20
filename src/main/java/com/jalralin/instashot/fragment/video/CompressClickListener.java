/*
 * Passes each debounced click on the compress button to the quality fragment's onClick. The size
 * and quality buttons reach the same handler, and butterknife's base class drops rapid repeat
 * clicks first.
 */
package com.jalralin.instashot.fragment.video;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class CompressClickListener extends DebouncingOnClickListener {
  final VideoQualityBinding binding;
  final VideoQualityFragment fragment;

  CompressClickListener(VideoQualityBinding videoQualityBinding, VideoQualityFragment videoQualityFragment) {
    this.binding = videoQualityBinding;
    this.fragment = videoQualityFragment;
  }

  @Override
  public final void doClick(View view) {
    fragment.onClick(view);
  }
}
