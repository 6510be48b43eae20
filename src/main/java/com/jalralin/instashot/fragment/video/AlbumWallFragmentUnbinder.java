/*
 * Binds the one RecyclerView of an AlbumWallFragment's layout through a ButterKnife Finder and
 * nulls it on unbind. A second unbind throws IllegalStateException because target is already null.
 */
package com.jalralin.instashot.fragment.video;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;

import com.video.nin.cut.face.R;

public final class AlbumWallFragmentUnbinder<T extends AlbumWallFragment> implements Unbinder {
  protected T target;

  public AlbumWallFragmentUnbinder(T target, butterknife.internal.Finder finder, Object source) {
    this.target = target;

    // Throws if feature_recyclerView is missing or is not a RecyclerView.
    target.mFeatureRecyclerView = finder.findRequiredViewAsType(source, R.id.feature_recyclerView, "field 'mFeatureRecyclerView'", RecyclerView.class);
  }

  @Override public final void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mFeatureRecyclerView = null;

    this.target = null;
  }
}
