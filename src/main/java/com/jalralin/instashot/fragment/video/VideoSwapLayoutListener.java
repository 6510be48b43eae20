/*
 * One-shot layout listener. After the watched view is laid out, it moves the apply-to-all popup if
 * the popup is already showing. The popup is dismissed and shown again below the edit layout,
 * raised by 159 dp. In left-to-right layouts it is also shifted right by the edit layout's width
 * minus the view's measured width.
 */
package com.jalralin.instashot.fragment.video;

import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

import com.jalralin.appconfig.ScreenUtils;

final class VideoSwapLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
  final View view;
  final VideoSwapFragment fragment;

  VideoSwapLayoutListener(VideoSwapFragment videoSwapFragment, View view) {
    this.fragment = videoSwapFragment;
    this.view = view;
  }

  @Override
  public final void onGlobalLayout() {
    // Removed first so the listener runs on a single layout pass only, even though later layouts
    // fire the observer again.
    this.view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
    // For example, a 720 px edit layout and a 200 px view give an x offset of 520, so a popup as
    // wide as the view ends at the layout's right edge.
    int measuredWidth = fragment.editLayoutWidth - this.view.getMeasuredWidth();
    int dp2px = ScreenUtils.dp2px(fragment.context, 159.0f);
    // Re-show the popup at the measured position, mirrored for right-to-left layouts
    if (fragment.applyToAllPopup.isShowing()) {
      fragment.applyToAllPopup.dismiss();
      // Direction 0 means left-to-right. Other directions skip the measured x offset, and the
      // API-level check chooses between two overloads of the show call.
      if (fragment.editLayout.getLayoutDirection() == 0) {
        fragment.applyToAllPopup.showAsDropDown(fragment.editLayout, measuredWidth, -dp2px);
      } else if (Build.VERSION.SDK_INT >= 19) {
        fragment.applyToAllPopup.showAsDropDown(fragment.editLayout, -dp2px);
      } else {
        fragment.applyToAllPopup.showAsDropDown(fragment.editLayout, 0, -dp2px);
      }
    }
  }
}
