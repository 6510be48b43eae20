/*
 * Sets its view to GONE when the animation it listens to ends or is cancelled, so the view is
 * hidden however the animation stops; the start and repeat callbacks do nothing.
 */
package com.jalralin.instashot.fragment.video;

import android.animation.Animator;
import android.view.View;

final class ViewHideAnimListener implements Animator.AnimatorListener {
    final VideoFilterFragment owner;
    final View view;

    ViewHideAnimListener(final VideoFilterFragment owner, final View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public final void onAnimationStart(final Animator animator) {
    }

    @Override
    public final void onAnimationRepeat(final Animator animator) {
    }

    @Override
    public final void onAnimationEnd(final Animator animator) {
        this.view.setVisibility(View.GONE);
    }

    @Override
    public final void onAnimationCancel(final Animator animator) {
        // A cancelled animation still hides the view, so an interrupted hide doesn't leave it
        // showing.
        this.view.setVisibility(View.GONE);
    }
}
