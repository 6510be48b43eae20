package com.jalralin.instashot.fragment.video;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Butter Knife binder that hands LocalAudioFragment's view binding to LocalAudioFragmentBinding.
 */
public final class LocalAudioFragment_ViewBinder
  implements ViewBinder
{
  @Override
  public final Unbinder bind(Finder paramFinder, Object paramObject1, Object paramObject2)
  {
    return new LocalAudioFragmentBinding<>((LocalAudioFragment)paramObject1, paramFinder, paramObject2);
  }
}
