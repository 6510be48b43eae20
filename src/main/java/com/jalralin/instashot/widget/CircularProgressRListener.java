/*
 * Drives the view's progress field from the animated float and invalidates on every frame, so the
 * drawn progress follows the animator.
 */
package com.jalralin.instashot.widget;

import android.animation.ValueAnimator;

final
class CircularProgressRListener implements ValueAnimator.AnimatorUpdateListener {
    final CircularProgressView view;

    CircularProgressRListener(CircularProgressView view) {
        this.view = view;
    }

    public final void onAnimationUpdate(ValueAnimator animation) {
        this.view.progress = (Float) animation.getAnimatedValue();
        this.view.invalidate();
    }
}
