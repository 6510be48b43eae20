package com.jalralin.instashot.fragment.video;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/** Shows the incoming view when the slide starts and hides the outgoing one when it ends. */
abstract class ShowHideAnimListener extends AnimatorListenerAdapter {
    final View showView;
    final View hideView;

    ShowHideAnimListener(final View showView, final View hideView) {
        this.showView = showView;
        this.hideView = hideView;
    }

    @Override
    public final void onAnimationStart(final Animator animator) {
        super.onAnimationStart(animator);
        this.showView.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onAnimationEnd(final Animator animator) {
        super.onAnimationEnd(animator);
        this.hideView.setVisibility(View.GONE);
    }
}
