/*
 * Butter Knife binder that creates the AlbumFavoriteFragmentUnbinder, which binds and later
 * unbinds AlbumFavoriteFragment's views.
 */
package com.jalralin.instashot.fragment.video;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AlbumFavoriteFragment_ViewBinder implements ViewBinder<AlbumFavoriteFragment> {
  @Override
  public final Unbinder bind(Finder finder, AlbumFavoriteFragment target, Object source) {
    return new AlbumFavoriteFragmentUnbinder<>(target, finder, source);
  }
}
