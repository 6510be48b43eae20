package com.jalralin.instashot.fragment.video;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Butter Knife binder that hands VideoCropFragment's view binding to VideoCropFragmentBinding.
 */
public final class VideoCropFragment_ViewBinder
  implements ViewBinder
{
  @Override
  public final Unbinder bind(Finder paramFinder, Object paramObject1, Object paramObject2)
  {
    return new VideoCropFragmentBinding<>((VideoCropFragment)paramObject1, paramFinder, paramObject2);
  }
}
