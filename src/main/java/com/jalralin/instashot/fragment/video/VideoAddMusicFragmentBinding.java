/*
 * Binds the add-music screen's pager, tab indicator and back button into the fragment's fields,
 * and clears them in unbind. Each lookup is required, so a missing or mistyped view fails at bind
 * time with a message naming the field.
 */
package com.jalralin.instashot.fragment.video;

import android.support.v4.view.ViewPager;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.jalralin.instashot.widget.CustomTabLayout;
import com.video.nin.cut.face.R;

public final class VideoAddMusicFragmentBinding<T extends VideoAddMusicFragment> implements Unbinder {
  protected T target;

  public VideoAddMusicFragmentBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mViewPager = finder.findRequiredViewAsType(source, R.id.view_pager, "field 'mViewPager'", ViewPager.class);
    target.mTabPageIndicator = finder.findRequiredViewAsType(source, R.id.tabpage_indicator, "field 'mTabPageIndicator'", CustomTabLayout.class);
    target.mBtnBack = finder.findRequiredViewAsType(source, R.id.btn_back, "field 'mBtnBack'", ImageButton.class);
  }

  @Override
  public final void unbind() {
    T target = this.target;
    // Throws on a second unbind, since target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mViewPager = null;
    target.mTabPageIndicator = null;
    target.mBtnBack = null;

    this.target = null;
  }
}
