/*
 * Butter Knife binder that creates the AlbumWallFragmentUnbinder, which binds and later unbinds
 * AlbumWallFragment's views.
 */
package com.jalralin.instashot.fragment.video;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AlbumWallFragment_ViewBinder implements ViewBinder<AlbumWallFragment> {
  @Override
  public final Unbinder bind(Finder finder, AlbumWallFragment target, Object source) {
    return new AlbumWallFragmentUnbinder<>(target, finder, source);
  }
}
