/*
 * Butter Knife ViewBinder for LocalAudioFragment: bind casts the target and returns a
 * LocalAudioFragmentBinding as its Unbinder.
 */
package com.jalralin.instashot.fragment.video;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class LocalAudioFragment_ViewBinder
  implements ViewBinder
{
  @Override
  public final Unbinder bind(Finder finder, Object target, Object source)
  {
    return new LocalAudioFragmentBinding<>((LocalAudioFragment)target, finder, source);
  }
}
