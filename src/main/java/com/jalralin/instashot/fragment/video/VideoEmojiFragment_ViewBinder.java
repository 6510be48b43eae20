package com.jalralin.instashot.fragment.video;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Butter Knife binder. It delegates to VideoEmojiFragmentBinding, whose Unbinder releases bound
 * views.
 */
public final class VideoEmojiFragment_ViewBinder implements ViewBinder<VideoEmojiFragment> {
  @Override
  public Unbinder bind(Finder finder, VideoEmojiFragment target, Object source) {
    return new VideoEmojiFragmentBinding<>(target, finder, source);
  }
}
