package com.jalralin.instashot.fragment.video;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced handler for the copy-music button. It passes the clicked view to the fragment's
 * shared onClick.
 */
final class CopyClickListener extends DebouncingOnClickListener {
  final VideoEditMusicFragmentBinding binding;
  
  final VideoEditMusicFragment fragment;
  
  CopyClickListener(VideoEditMusicFragmentBinding binding, VideoEditMusicFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }
  
  @Override
  public final void doClick(View view) {
    fragment.onClick(view);
  }
}
