/*
 * Swaps two views across an animation: showView becomes VISIBLE as the animation starts, and
 * hideView is set to GONE when it ends or is cancelled; repeats do nothing.
 */
package com.jalralin.instashot.fragment.video;

import android.animation.Animator;
import android.view.View;

final class ViewVisibilityAnimListener implements Animator.AnimatorListener {
    final VideoFilterFragment fragment;
    final View showView;
    final View hideView;

    ViewVisibilityAnimListener(final VideoFilterFragment fragment, final View showView, final View hideView) {
        this.fragment = fragment;
        this.showView = showView;
        this.hideView = hideView;
    }

    @Override
    public final void onAnimationStart(final Animator animator) {
        // Shown at the start, so it is already visible while the animation runs.
        showView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationRepeat(final Animator animator) {
    }

    @Override
    public final void onAnimationEnd(final Animator animator) {
        hideView.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationCancel(final Animator animator) {
        // Cancelling still removes hideView, so an interrupted swap doesn't leave it on screen.
        hideView.setVisibility(View.GONE);
    }
}
