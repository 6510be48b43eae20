/*
 * Binds the ratio panel's views into the fragment's fields and gives the apply, cancel and
 * blur-background buttons debounced listeners, all of which call the fragment's onViewClicked.
 * Each required lookup fails if its id is absent or the view has a different type, so the
 * constructor must run against the inflated layout. unbind nulls all ten fragment fields, detaches
 * the three listeners and clears target, so calling it twice throws.
 */
package com.jalralin.instashot.fragment.video;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.jalralin.instashot.widget.ColorSelectorBar;
import com.jalralin.instashot.widget.CustomTabLayout;
import com.video.nin.cut.face.R;

public final class VideoRatioBinding<T extends VideoRatioFragment> implements Unbinder {
  /**
   * Null after unbind. unbind tests this to detect a second call.
   */
  protected T target;
  /**
   * The binding's own references to the three clickable views. unbind nulls the fragment fields
   * first, so it needs these to remove the listeners afterwards.
   */
  private View applyView;
  private View cancelView;
  private View blurView;

  public VideoRatioBinding(T videoRatioFragment, Finder finder, Object obj) {
    this.target = videoRatioFragment;
    // The description names both the field and the click method, and is used in the error message
    // if the view is missing.
    View view = finder.findRequiredView(obj, R.id.btn_apply, "field 'mBtnApply' and method 'onViewClicked'");
    videoRatioFragment.mBtnApply = finder.castView(view, R.id.btn_apply, "field 'mBtnApply'", AppCompatImageView.class);
    applyView = view;
    // Attached after the view is stored in applyView, so the listener can later be removed through
    // that reference.
    view.setOnClickListener(new VideoRatioApplyClickListener(this, videoRatioFragment));
    videoRatioFragment.mCanvasRecyclerView = finder.findRequiredViewAsType(obj, R.id.canvas_recyclerview, "field 'mCanvasRecyclerView'", RecyclerView.class);
    View view2 = finder.findRequiredView(obj, R.id.btn_cancel, "field 'mBtnCancel' and method 'onViewClicked'");
    videoRatioFragment.mBtnCancel = finder.castView(view2, R.id.btn_cancel, "field 'mBtnCancel'", AppCompatImageView.class);
    cancelView = view2;
    view2.setOnClickListener(new VideoRatioCancelClickListener(this, videoRatioFragment));
    // Views without click handling are only looked up and cast into the fragment's typed fields.
    videoRatioFragment.mRatioTabs = finder.findRequiredViewAsType(obj, R.id.ratio_tabs, "field 'mRatioTabs'", CustomTabLayout.class);
    videoRatioFragment.mIconBlurBg = finder.findRequiredViewAsType(obj, R.id.icon_blur_bg, "field 'mIconBlurBg'", ImageView.class);
    videoRatioFragment.mTextBlurBg = finder.findRequiredViewAsType(obj, R.id.text_blur, "field 'mTextBlurBg'", TextView.class);
    View view3 = finder.findRequiredView(obj, R.id.btn_blur_bg, "field 'mBtnBlurBg' and method 'onViewClicked'");
    videoRatioFragment.mBtnBlurBg = finder.castView(view3, R.id.btn_blur_bg, "field 'mBtnBlurBg'", RelativeLayout.class);
    blurView = view3;
    view3.setOnClickListener(new VideoRatioBlurClickListener(this, videoRatioFragment));
    videoRatioFragment.mColorSelectorBar = finder.findRequiredViewAsType(obj, R.id.color_selector_bar, "field 'mColorSelectorBar'", ColorSelectorBar.class);
    videoRatioFragment.mHsvBackground = finder.findRequiredViewAsType(obj, R.id.hsv_background, "field 'mHsvBackground'", HorizontalScrollView.class);
    videoRatioFragment.mRatioBackgroundLayout = finder.findRequiredViewAsType(obj, R.id.ratio_background_layout, "field 'mRatioBackgroundLayout'", LinearLayout.class);
  }

  @Override
  public final void unbind() {
    // If target is already null, every clearing step is skipped and the exception below is thrown.
    T t = this.target;
    if (t != null) {
      t.mBtnApply = null;
      t.mCanvasRecyclerView = null;
      t.mBtnCancel = null;
      t.mRatioTabs = null;
      t.mIconBlurBg = null;
      t.mTextBlurBg = null;
      t.mBtnBlurBg = null;
      t.mColorSelectorBar = null;
      t.mHsvBackground = null;
      t.mRatioBackgroundLayout = null;
      // Removing the listeners drops the views' references to the listener objects, which hold
      // this binding and the fragment.
      applyView.setOnClickListener(null);
      applyView = null;
      cancelView.setOnClickListener(null);
      cancelView = null;
      blurView.setOnClickListener(null);
      blurView = null;
      this.target = null;
      return;
    }
    // Only a repeated unbind reaches this line.
    throw new IllegalStateException("Bindings already cleared.");
  }
}
