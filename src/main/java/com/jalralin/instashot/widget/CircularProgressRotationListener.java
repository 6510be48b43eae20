/*
 * Sets the view's progress to each animated float and requests a redraw; it changes no angle
 * field, the same effect as CircularProgressRListener.
 */
package com.jalralin.instashot.widget;

import android.animation.ValueAnimator;

final
class CircularProgressRotationListener implements ValueAnimator.AnimatorUpdateListener {
    final CircularProgressView view;

    CircularProgressRotationListener(CircularProgressView view) {
        this.view = view;
    }

    public final void onAnimationUpdate(ValueAnimator animation) {
        this.view.progress = (Float) animation.getAnimatedValue();
        this.view.invalidate();
    }
}
