package com.jalralin.instashot.widget;

import android.animation.Animator;

final class AnimEndRestarter implements Animator.AnimatorListener {
    final AnimCircleView view;

    AnimEndRestarter(AnimCircleView animCircleView) {
        this.view = animCircleView;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        // Only a normal end starts nextAnimator. A cancel starts nothing, which stops the chain.
        this.view.nextAnimator.start();
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
    }
}
