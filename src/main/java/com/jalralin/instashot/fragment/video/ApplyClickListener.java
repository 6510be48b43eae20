/*
 * Debounced click handler with two modes, chosen by its constructor. Built from a binding and the
 * music fragment, it passes the clicked view to that fragment's onClick. Built from a filter
 * fragment, it calls that fragment's onApplyClick.
 */
package com.jalralin.instashot.fragment.video;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class ApplyClickListener extends DebouncingOnClickListener {
  final VideoEditMusicFragmentBinding binding;
  
  final VideoEditMusicFragment fragment;
  
  // The filter panel's button forwards to its onApplyClick; the clicked view is not passed on.
  final VideoFilterFragment owner;
  
  ApplyClickListener(VideoEditMusicFragmentBinding binding, VideoEditMusicFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
    this.owner = null;
  }
  
  ApplyClickListener(VideoFilterFragment owner) {
    this.binding = null;
    this.fragment = null;
    this.owner = owner;
  }
  
  @Override
  public final void doClick(View view) {
    // A non-null owner means the filter-fragment constructor ran, and that constructor leaves
    // fragment null.
    if (owner != null) {
      owner.onApplyClick();
      return;
    }
    fragment.onClick(view);
  }
}
