/*
 * Animator listener that restarts a CircularProgressView's animation after a normal end, but not
 * after a cancel.
 */
package com.jalralin.instashot.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final
//动画结束时若未被取消，则重置动画
class CircularProgressCancelListener extends AnimatorListenerAdapter {
    final CircularProgressView view;
    /**
     * Set by onAnimationCancel, which Android calls before onAnimationEnd; once set it stays true
     * for this listener.
     */
    boolean canceled = false;

    CircularProgressCancelListener(CircularProgressView view) {
        this.view = view;
    }

    @Override
    public final void onAnimationCancel(Animator animation) {
        this.canceled = true;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        if (!this.canceled) {
            this.view.resetAnimation();
        }
    }
}
