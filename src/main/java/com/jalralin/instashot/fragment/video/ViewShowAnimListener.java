/*
 * Animator listener that makes a view visible on the first frame of its animation, so a view
 * hidden until then appears just as it starts to move.
 */
package com.jalralin.instashot.fragment.video;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

/** Makes the sliding view visible when its slide starts. */
final class ViewShowAnimListener extends AnimatorListenerAdapter {
    final VideoFilterFragment owner;
    final View view;

    ViewShowAnimListener(final VideoFilterFragment owner, final View view) {
        this.owner = owner;
        this.view = view;
    }

    @Override
    public final void onAnimationStart(final Animator animator) {
        super.onAnimationStart(animator);
        this.view.setVisibility(View.VISIBLE);
    }
}
