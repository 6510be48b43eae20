/*
 * Butter Knife ViewBinder for VideoAddMusicFragment: bind casts the target and returns a
 * VideoAddMusicFragmentBinding as its Unbinder.
 */
package com.jalralin.instashot.fragment.video;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VideoAddMusicFragment_ViewBinder
  implements ViewBinder
{
  @Override
  public final Unbinder bind(Finder finder, Object target, Object source)
  {
    return new VideoAddMusicFragmentBinding<>((VideoAddMusicFragment)target, finder, source);
  }
}
