/*
 * Binds the cancel, apply, keyboard, color and font buttons and the bottom child container of a
 * VideoTextFragment's layout through a ButterKnife Finder. unbind nulls them all. Each binder
 * instance can be unbound only once.
 */
package com.jalralin.instashot.fragment.video;

import android.widget.FrameLayout;
import android.widget.ImageButton;

import butterknife.Unbinder;

import com.video.nin.cut.face.R;

public final class TextFragmentUnbinder<T extends VideoTextFragment> implements Unbinder {
  protected T target;

  public TextFragmentUnbinder(T target, butterknife.internal.Finder finder, Object source) {
    this.target = target;

    // The five buttons must be ImageButtons. A view of another type under these ids makes
    // findRequiredViewAsType throw.
    target.mBtnCancel = finder.findRequiredViewAsType(source, R.id.btn_cancel, "field 'mBtnCancel'", ImageButton.class);
    target.mBtnApply = finder.findRequiredViewAsType(source, R.id.btn_apply, "field 'mBtnApply'", ImageButton.class);
    target.mTextKeyboardBtn = finder.findRequiredViewAsType(source, R.id.text_keyboard_btn, "field 'mTextKeyboardBtn'", ImageButton.class);
    target.mTextColorBtn = finder.findRequiredViewAsType(source, R.id.text_color_btn, "field 'mTextColorBtn'", ImageButton.class);
    target.mTextFontBtn = finder.findRequiredViewAsType(source, R.id.text_font_btn, "field 'mTextFontBtn'", ImageButton.class);
    // The container comes in as a FrameLayout, so the fragment can place child panels into it
    // directly.
    target.mBottomChildLayout = finder.findRequiredViewAsType(source, R.id.bottom_child_layout, "field 'mBottomChildLayout'", FrameLayout.class);
  }

  /**
   * Throws IllegalStateException on a repeated call, because the first call set target to null.
   */
  @Override public final void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mBtnCancel = null;
    target.mBtnApply = null;
    target.mTextKeyboardBtn = null;
    target.mTextColorBtn = null;
    target.mTextFontBtn = null;
    target.mBottomChildLayout = null;

    this.target = null;
  }
}
