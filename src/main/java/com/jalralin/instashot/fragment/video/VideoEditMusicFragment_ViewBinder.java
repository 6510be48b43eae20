/*
 * Butter Knife binder for VideoEditMusicFragment; bind returns a VideoEditMusicFragmentBinding,
 * whose Unbinder releases the bound views.
 */
package com.jalralin.instashot.fragment.video;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VideoEditMusicFragment_ViewBinder implements ViewBinder<VideoEditMusicFragment> {
  @Override
  public Unbinder bind(Finder finder, VideoEditMusicFragment target, Object source) {
    return new VideoEditMusicFragmentBinding<>(target, finder, source);
  }
}
