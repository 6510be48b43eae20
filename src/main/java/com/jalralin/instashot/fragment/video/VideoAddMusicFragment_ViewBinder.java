package com.jalralin.instashot.fragment.video;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Butter Knife binder that hands VideoAddMusicFragment's view binding to
 * VideoAddMusicFragmentBinding.
 */
public final class VideoAddMusicFragment_ViewBinder
  implements ViewBinder
{
  @Override
  public final Unbinder bind(Finder paramFinder, Object paramObject1, Object paramObject2)
  {
    return new VideoAddMusicFragmentBinding<>((VideoAddMusicFragment)paramObject1, paramFinder, paramObject2);
  }
}
