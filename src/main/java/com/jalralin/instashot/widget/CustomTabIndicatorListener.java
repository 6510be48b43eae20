/*
 * Animates the tab strip's indicator by passing the animator's interpolated fraction, with two
 * pairs of values, to AnimationUtils.lerp and giving both results to setIndicatorPosition.
 */
package com.jalralin.instashot.widget;

import android.animation.ValueAnimator;

final
class CustomTabIndicatorListener implements ValueAnimator.AnimatorUpdateListener {
    final CustomTabLayout.TabStrip tab;
    final int startX;
    final int startY;
    final int endX;
    final int endY;

    CustomTabIndicatorListener(CustomTabLayout.TabStrip tab, int startX, int startY, int endX, int endY) {
        this.tab = tab;
        this.startX = startX;
        this.startY = startY;
        this.endX = endX;
        this.endY = endY;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        // The fraction is used rather than the animated value, so only the animator's progress
        // matters, not the range of values it was given.
        float fraction = animation.getAnimatedFraction();
        this.tab.setIndicatorPosition(AnimationUtils.lerp(this.startX, this.startY, fraction), AnimationUtils.lerp(this.endX, this.endY, fraction));
    }
}
