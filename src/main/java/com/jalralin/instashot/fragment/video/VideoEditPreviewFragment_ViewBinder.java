package com.jalralin.instashot.fragment.video;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Butter Knife binder. It delegates to VideoEditPreviewBinder, whose Unbinder releases
 * the bound views.
 */
public final class VideoEditPreviewFragment_ViewBinder
    implements ViewBinder<VideoEditPreviewFragment> {
  @Override
  public Unbinder bind(Finder finder, VideoEditPreviewFragment target, Object source) {
    return new VideoEditPreviewBinder<>(target, finder, source);
  }
}
