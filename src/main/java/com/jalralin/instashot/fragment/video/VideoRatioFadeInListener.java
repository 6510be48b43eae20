/*
 * Animator listener for swapping two views. The view to show becomes visible as soon as the
 * animation starts. The view to hide is set to GONE when the animation ends or is cancelled, so a
 * cancelled run finishes in the same visibility state as a completed one. Repeats change nothing.
 */
package com.jalralin.instashot.fragment.video;

import android.animation.Animator;
import android.view.View;

final class VideoRatioFadeInListener implements Animator.AnimatorListener {
  final VideoRatioFragment fragment;
  final View showView;
  final View hideView;

  VideoRatioFadeInListener(VideoRatioFragment videoRatioFragment, View view, View view2) {
    this.fragment = videoRatioFragment;
    this.showView = view;
    this.hideView = view2;
  }

  /**
   * Runs before the first frame, so the incoming view is visible for the whole animation.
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
   * A cancelled animation still hides the outgoing view, so cancelling never leaves both views
   * visible.
   */
  @Override
  public final void onAnimationCancel(Animator animator) {
    hideView.setVisibility(View.GONE);
  }

  @Override
  public final void onAnimationRepeat(Animator animator) {
  }
}
