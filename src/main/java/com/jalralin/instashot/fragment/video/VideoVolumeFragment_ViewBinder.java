/*
 * Binds a VideoVolumeFragment by casting the target and returning a new VolumeFragmentUnbinder,
 * built from the finder and source.
 */
package com.jalralin.instashot.fragment.video;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VideoVolumeFragment_ViewBinder implements ViewBinder {
  @Override
  public final Unbinder bind(Finder finder, Object target, Object source) {
    return new VolumeFragmentUnbinder<>((VideoVolumeFragment) target, finder, source);
  }
}
