/*
 * Binds the crop screen's cancel and apply buttons and its ratio list into the fragment's fields,
 * and clears them in unbind; no listeners are set here. Each lookup is required, so a missing or
 * mistyped view fails at bind time with a message naming the field.
 */
package com.jalralin.instashot.fragment.video;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.video.nin.cut.face.R;

public final class VideoCropFragmentBinding<T extends VideoCropFragment> implements Unbinder {
  protected T target;

  public VideoCropFragmentBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mVideoCropCancel = finder.findRequiredViewAsType(source, R.id.btn_cancel, "field 'mVideoCropCancel'", ImageButton.class);
    target.mVideoCropApply = finder.findRequiredViewAsType(source, R.id.btn_apply, "field 'mVideoCropApply'", ImageButton.class);
    target.mCropRecyclerView = finder.findRequiredViewAsType(source, R.id.crop_recyclerView, "field 'mCropRecyclerView'", RecyclerView.class);
  }

  @Override
  public final void unbind() {
    T target = this.target;
    // Throws on a second unbind, since target is nulled at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mVideoCropCancel = null;
    target.mVideoCropApply = null;
    target.mCropRecyclerView = null;

    this.target = null;
  }
}
