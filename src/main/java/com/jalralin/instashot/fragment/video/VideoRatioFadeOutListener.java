/*
 * Animator listener with the same steps as the fade-in listener. The shown view turns visible at
 * the start, and the hidden view becomes GONE on end or cancel. Cancellation ends in the same
 * visibility state as normal completion, and repeats are ignored.
 */
package com.jalralin.instashot.fragment.video;

import android.animation.Animator;
import android.view.View;

final class VideoRatioFadeOutListener implements Animator.AnimatorListener {
  final VideoRatioFragment fragment;
  final View showView;
  final View hideView;

  VideoRatioFadeOutListener(VideoRatioFragment videoRatioFragment, View view, View view2) {
    this.fragment = videoRatioFragment;
    this.showView = view;
    this.hideView = view2;
  }

  /**
   * The view is made visible at the start, before the animation has run.
   */
  @Override
  public final void onAnimationStart(Animator animator) {
    showView.setVisibility(View.VISIBLE);
  }

  @Override
  public final void onAnimationEnd(Animator animator) {
    hideView.setVisibility(View.GONE);
  }

  /**
   * Handled the same way as a normal end, so the hidden view is removed from layout either way.
   */
  @Override
  public final void onAnimationCancel(Animator animator) {
    hideView.setVisibility(View.GONE);
  }

  @Override
  public final void onAnimationRepeat(Animator animator) {
  }
}
