/*
 * Binds a VideoTextColorPanel by casting the target and returning a new VideoTextColorBinding,
 * built from the finder and source, as its Unbinder.
 */
package com.jalralin.instashot.fragment.video;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VideoTextColorPanel_ViewBinder implements ViewBinder {
  @Override
  public final Unbinder bind(Finder finder, Object target, Object source) {
    return new VideoTextColorBinding<>((VideoTextColorPanel) target, finder, source);
  }
}
