/*
 * Butter Knife ViewBinder for VideoCropFragment: bind casts the target and returns a
 * VideoCropFragmentBinding as its Unbinder.
 */
package com.jalralin.instashot.fragment.video;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VideoCropFragment_ViewBinder
  implements ViewBinder
{
  @Override
  public final Unbinder bind(Finder finder, Object target, Object source)
  {
    return new VideoCropFragmentBinding<>((VideoCropFragment)target, finder, source);
  }
}
