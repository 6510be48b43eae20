/*
 * Binds the text colour panel's colour-selector RecyclerView into its field. The lookup fails if
 * the id is missing or the view is not a RecyclerView. unbind nulls that field and target, so
 * calling it again throws IllegalStateException.
 */
package com.jalralin.instashot.fragment.video;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.video.nin.cut.face.R;

public final class VideoTextColorBinding<T extends VideoTextColorPanel> implements Unbinder {
  protected T target;

  public VideoTextColorBinding(T videoTextColorPanel, Finder finder, Object obj) {
    this.target = videoTextColorPanel;
    videoTextColorPanel.mColorSelectorRv = finder.findRequiredViewAsType(obj, R.id.color_selector_recyclerview, "field 'mColorSelectorRv'", RecyclerView.class);
  }

  @Override
  public final void unbind() {
    // Null here means the binding was already cleared.
    T t = this.target;
    if (t != null) {
      t.mColorSelectorRv = null;
      this.target = null;
      return;
    }
    throw new IllegalStateException("Bindings already cleared.");
  }
}
