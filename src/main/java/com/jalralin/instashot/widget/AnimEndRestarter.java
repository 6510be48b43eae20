/*
 * Chains animations: when the watched animator ends on its own, the view's nextAnimator starts. A
 * cancel blocks that, and each new start clears the block.
 */
package com.jalralin.instashot.widget;

import android.animation.Animator;

final class AnimEndRestarter implements Animator.AnimatorListener {
    final AnimCircleView view;
    private boolean canceled;

    AnimEndRestarter(AnimCircleView animCircleView) {
        this.view = animCircleView;
    }

    @Override
    public final void onAnimationStart(Animator animator) {
        canceled = false;
    }

    @Override
    public final void onAnimationRepeat(Animator animator) {
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        if (!canceled) {
            this.view.nextAnimator.start();
        }
    }

    @Override
    public final void onAnimationCancel(Animator animator) {
        // cancel() also fires onAnimationEnd afterwards, so this flag is what stops the chain.
        canceled = true;
    }
}
