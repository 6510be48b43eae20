/*
 * Binds the font RecyclerView of a VideoTextFontPanel's layout through a ButterKnife Finder and
 * nulls the field again on unbind. A second unbind throws because target is already null.
 */
package com.jalralin.instashot.fragment.video;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;

import com.video.nin.cut.face.R;

public final class TextFontPanelUnbinder<T extends VideoTextFontPanel> implements Unbinder {
  protected T target;

  public TextFontPanelUnbinder(T target, butterknife.internal.Finder finder, Object source) {
    this.target = target;

    // Fails construction if font_recyclerView is absent or of another type.
    target.mRecyclerView = finder.findRequiredViewAsType(source, R.id.font_recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override public final void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mRecyclerView = null;

    this.target = null;
  }
}
