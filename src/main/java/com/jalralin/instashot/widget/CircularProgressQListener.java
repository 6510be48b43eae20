/*
 * Writes each animated float into the view's startAngle and invalidates, rotating where the arc
 * begins while sweepAngle stays unchanged.
 */
package com.jalralin.instashot.widget;

import android.animation.ValueAnimator;

final
class CircularProgressQListener implements ValueAnimator.AnimatorUpdateListener {
    final CircularProgressView view;

    CircularProgressQListener(CircularProgressView view) {
        this.view = view;
    }

    public final void onAnimationUpdate(ValueAnimator animation) {
        this.view.startAngle = (Float) animation.getAnimatedValue();
        this.view.invalidate();
    }
}
