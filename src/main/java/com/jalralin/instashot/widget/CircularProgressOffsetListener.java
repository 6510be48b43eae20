/*
 * Moves the arc's start angle to the animated value and recomputes the sweep, so the arc's far end
 * stays fixed.
 */
package com.jalralin.instashot.widget;

import android.animation.ValueAnimator;

final
class CircularProgressOffsetListener implements ValueAnimator.AnimatorUpdateListener {
    final CircularProgressView view;
    final float startValue;
    final float endValue;

    CircularProgressOffsetListener(CircularProgressView view, float startValue, float endValue) {
        this.view = view;
        this.startValue = startValue;
        this.endValue = endValue;
    }

    public final void onAnimationUpdate(ValueAnimator animation) {
        this.view.startAngle = (Float) animation.getAnimatedValue();
        // For example, startValue 0, endValue 270 and a current start of 90 give a sweep of 180,
        // so the arc still ends at 270.
        this.view.sweepAngle = (this.startValue - this.view.startAngle) + this.endValue;
        this.view.invalidate();
    }
}
