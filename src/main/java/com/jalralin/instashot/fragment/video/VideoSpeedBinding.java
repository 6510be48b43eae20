/*
 * Binds the speed panel's seek bar and its apply and cancel image views into the fragment's fields
 * and attaches no listeners. Each lookup fails if the id is absent or the view has a different
 * type. unbind nulls the three fields and target, so it can run only once.
 */
package com.jalralin.instashot.fragment.video;

import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.jalralin.instashot.widget.StartPointSeekBar;
import com.video.nin.cut.face.R;

public final class VideoSpeedBinding<T extends VideoSpeedFragment> implements Unbinder {
  protected T target;

  public VideoSpeedBinding(T videoSpeedFragment, Finder finder, Object obj) {
    this.target = videoSpeedFragment;
    videoSpeedFragment.mSpeedSeekBar = finder.findRequiredViewAsType(obj, R.id.speed_adjust_seekbar, "field 'mSpeedSeekBar'", StartPointSeekBar.class);
    videoSpeedFragment.mBtnApply = finder.findRequiredViewAsType(obj, R.id.btn_apply, "field 'mBtnApply'", ImageView.class);
    videoSpeedFragment.mBtnCancel = finder.findRequiredViewAsType(obj, R.id.btn_cancel, "field 'mBtnCancel'", ImageView.class);
  }

  @Override
  public final void unbind() {
    // A null target signals that unbind already ran, and leads to the exception below.
    T t = this.target;
    if (t != null) {
      t.mSpeedSeekBar = null;
      t.mBtnApply = null;
      t.mBtnCancel = null;
      this.target = null;
      return;
    }
    throw new IllegalStateException("Bindings already cleared.");
  }
}
