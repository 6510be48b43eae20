/*
 * Binds the cancel and apply icons, the tab layout and the non-scrolling view pager of a
 * VideoTrimFragment's layout through a ButterKnife Finder, and clears them on unbind. unbind works
 * once; after that target is null and it throws.
 */
package com.jalralin.instashot.fragment.video;

import android.widget.ImageView;

import butterknife.Unbinder;

import com.jalralin.instashot.widget.CustomTabLayout;
import com.jalralin.instashot.widget.NoScrollViewPager;
import com.video.nin.cut.face.R;

public final class TrimFragmentUnbinder<T extends VideoTrimFragment> implements Unbinder {
  protected T target;

  public TrimFragmentUnbinder(T target, butterknife.internal.Finder finder, Object source) {
    this.target = target;

    // These ids carry a _trim suffix, unlike btn_cancel and btn_apply in the text and volume
    // layouts. Renaming them in the layout means changing them here too.
    target.mBtnCancel = finder.findRequiredViewAsType(source, R.id.btn_cancel_trim, "field 'mBtnCancel'", ImageView.class);
    target.mBtnApply = finder.findRequiredViewAsType(source, R.id.btn_apply_trim, "field 'mBtnApply'", ImageView.class);
    target.mTabLayout = finder.findRequiredViewAsType(source, R.id.trim_tab_layout, "field 'mTabLayout'", CustomTabLayout.class);
    // This pager is the one TrimPageChangeListener moves back to page 0.
    target.mTimeSeekBarViewPager = finder.findRequiredViewAsType(source, R.id.view_pager_time_seek_bar, "field 'mTimeSeekBarViewPager'", NoScrollViewPager.class);
  }

  @Override public final void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBtnCancel = null;
    target.mBtnApply = null;
    target.mTabLayout = null;
    target.mTimeSeekBarViewPager = null;

    this.target = null;
  }
}
