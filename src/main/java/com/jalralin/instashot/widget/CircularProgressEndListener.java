/*
 * Holds a CircularProgressView and a start value fixed when the animation is built, and reacts to
 * that animation's end.
 */
package com.jalralin.instashot.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final
class CircularProgressEndListener extends AnimatorListenerAdapter {

    final CircularProgressView view;
    final float startValue;

    CircularProgressEndListener(CircularProgressView view, float startValue) {
        this.view = view;
        this.startValue = startValue;
    }

    @Override
    public final void onAnimationEnd(Animator animator) {
        for (Object listener : this.view.listeners) {
        }
    }
}
