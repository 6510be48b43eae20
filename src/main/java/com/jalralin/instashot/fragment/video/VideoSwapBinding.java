/*
 * Binds the swap panel's edit-clip layout and drag RecyclerView into the fragment's fields. Both
 * lookups are required and fail if absent. unbind nulls the fields and target, and a second call
 * throws.
 */
package com.jalralin.instashot.fragment.video;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.video.nin.cut.face.R;

public final class VideoSwapBinding<T extends VideoSwapFragment> implements Unbinder {
  protected T target;

  public VideoSwapBinding(T videoSwapFragment, Finder finder, Object obj) {
    this.target = videoSwapFragment;
    videoSwapFragment.mEditClipLayout = finder.findRequiredView(obj, R.id.edit_clip_layout, "field 'mEditClipLayout'");
    videoSwapFragment.mRecyclerView = finder.findRequiredViewAsType(obj, R.id.drag_recycler_view, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public final void unbind() {
    // Only the first unbind finds a non-null target and clears the fields.
    T t = this.target;
    if (t != null) {
      t.mEditClipLayout = null;
      t.mRecyclerView = null;
      this.target = null;
      return;
    }
    throw new IllegalStateException("Bindings already cleared.");
  }
}
