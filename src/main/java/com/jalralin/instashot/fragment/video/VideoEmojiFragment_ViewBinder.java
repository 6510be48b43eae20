package com.jalralin.instashot.fragment.video;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Butter Knife binder. It delegates to VideoEmojiBinder, whose Unbinder releases bound
 * views.
 */
public final class VideoEmojiFragment_ViewBinder implements ViewBinder<VideoEmojiFragment> {
  @Override
  public Unbinder bind(Finder finder, VideoEmojiFragment target, Object source) {
    return new VideoEmojiBinder<>(target, finder, source);
  }
}
