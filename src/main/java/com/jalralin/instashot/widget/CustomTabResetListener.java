/*
 * When the indicator animation ends, records the target tab as the strip's selected position and
 * sets the selection offset to zero. This also runs after a cancel, because Android calls
 * onAnimationEnd then too.
 */
package com.jalralin.instashot.widget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;

final class CustomTabResetListener extends AnimatorListenerAdapter {
    final CustomTabLayout.TabStrip tab;
    final int position;

    CustomTabResetListener(CustomTabLayout.TabStrip tab, int position) {
        this.tab = tab;
        this.position = position;
    }

    @Override
    public final void onAnimationEnd(Animator animation) {
        this.tab.selectedPosition = this.position;
        this.tab.selectionOffset = 0.0F;
    }
}
