/*
 * Copies each animated float into the view's sweepAngle and invalidates, so the arc length is
 * redrawn on every frame.
 */
package com.jalralin.instashot.widget;

import android.animation.ValueAnimator;

final
class CircularProgressHListener implements ValueAnimator.AnimatorUpdateListener {
    final CircularProgressView view;

    CircularProgressHListener(CircularProgressView view) {
        this.view = view;
    }

    public final void onAnimationUpdate(ValueAnimator animation) {
        this.view.sweepAngle = (Float) animation.getAnimatedValue();
        this.view.invalidate();
    }
}
