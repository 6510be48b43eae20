/*
 * Binds the volume seek bar, the apply and cancel icons and the toolbar of a VideoVolumeFragment's
 * layout through a ButterKnife Finder, and nulls them on unbind. A second unbind throws
 * IllegalStateException.
 */
package com.jalralin.instashot.fragment.video;

import android.widget.ImageView;

import butterknife.Unbinder;

import com.jalralin.instashot.filter.ui.SeekBarWithTextView;
import com.video.nin.cut.face.R;

public final class VolumeFragmentUnbinder<T extends VideoVolumeFragment> implements Unbinder {
  protected T target;

  public VolumeFragmentUnbinder(T target, butterknife.internal.Finder finder, Object source) {
    this.target = target;

    // The field mSpeedSeekBar is bound to the volume_seekbar id and must be a SeekBarWithTextView.
    target.mSpeedSeekBar = finder.findRequiredViewAsType(source, R.id.volume_seekbar, "field 'mSpeedSeekBar'", SeekBarWithTextView.class);
    target.mBtnApply = finder.findRequiredViewAsType(source, R.id.btn_apply, "field 'mBtnApply'", ImageView.class);
    target.mBtnCancel = finder.findRequiredViewAsType(source, R.id.btn_cancel, "field 'mBtnCancel'", ImageView.class);
    // The toolbar is looked up without a type, so it stays a plain View.
    target.toolbar = finder.findRequiredView(source, R.id.volume_edit_toolbar, "field 'toolbar'");
  }

  /**
   * Nulls all four fields, then target, which makes any later call fail at the guard.
   */
  @Override public final void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mSpeedSeekBar = null;
    target.mBtnApply = null;
    target.mBtnCancel = null;
    target.toolbar = null;

    this.target = null;
  }
}
