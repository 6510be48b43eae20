/*
 * Makes its view INVISIBLE once the animation ends, so the view keeps its layout space, unlike
 * GONE.
 */
package com.jalralin.instashot.fragment.video;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

final class ViewHideOnAnimEnd extends AnimatorListenerAdapter {
    final VideoFilterFragment owner;
    final View view;

    ViewHideOnAnimEnd(final VideoFilterFragment owner, final View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public final void onAnimationEnd(final Animator animator) {
        // Only the end callback is overridden; Android also calls onAnimationEnd after a cancel,
        // so a cancelled animation still hides the view.
        super.onAnimationEnd(animator);
        this.view.setVisibility(View.INVISIBLE);
    }
}
