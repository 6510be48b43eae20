/*
 * Removes a fragment behind a circular hide animation, falling back to an immediate removal.
 */
package com.jalralin.baseutils.utils;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewAnimationUtils;

public final class ActivityTransitionUtils {
    private ActivityTransitionUtils() {
    }

    /**
     * Shrinks the fragment's view in a circle onto (x, y), then removes the fragment. A view that
     * is not on screen is removed at once.
     */
    public static void removeFragmentWithReveal(final AppCompatActivity activity, final Fragment fragment, int x, int y) {
        if (activity == null || fragment == null) {
            return;
        }
        final View view = fragment.getView();
        // A circular reveal can't start on a detached view, so such a view skips the animation.
        if (view == null || !view.isAttachedToWindow()) {
            removeFragment(activity, fragment);
            return;
        }
        // The start radius reaches the farthest corner from (x, y): a 1080x1920 view with x 1000
        // and y 100 gives hypot(1000, 1820), about 2077.
        float radius = (float) Math.hypot(Math.max(x, view.getWidth() - x), Math.max(y, view.getHeight() - y));
        Animator animator = ViewAnimationUtils.createCircularReveal(view, x, y, radius, 0.0F);
        animator.setDuration(200);
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Hiding the view keeps it from showing at full size again before the removal
                // takes effect.
                view.setVisibility(View.INVISIBLE);
                removeFragment(activity, fragment);
            }
        });
        animator.start();
    }

    private static void removeFragment(AppCompatActivity activity, Fragment fragment) {
        try {
            // commitAllowingStateLoss lets removal go ahead after the activity's state is saved.
            // Any IllegalStateException left is logged rather than thrown.
            activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        } catch (IllegalStateException e) {
            LogUtils.e("ActivityTransitionUtils", "remove fragment failed: " + e);
        }
    }
}
