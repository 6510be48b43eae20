/*
 * Stores each animated float as the view's rotateOffset; no invalidate is requested here, so the
 * redraw has to come from elsewhere.
 */
package com.jalralin.instashot.widget;

import android.animation.ValueAnimator;

final
class CircularProgressISecondListener implements ValueAnimator.AnimatorUpdateListener {
    final CircularProgressView view;

    CircularProgressISecondListener(CircularProgressView view) {
        this.view = view;
    }

    public final void onAnimationUpdate(ValueAnimator animation) {
        this.view.rotateOffset = (Float) animation.getAnimatedValue();
    }
}
