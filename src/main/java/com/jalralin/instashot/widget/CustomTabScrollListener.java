/*
 * Scrolls the tab layout horizontally to each animated value and keeps the vertical scroll at
 * zero; the animator must produce Integer values or the cast fails.
 */
package com.jalralin.instashot.widget;

import android.animation.ValueAnimator;

final
class CustomTabScrollListener implements ValueAnimator.AnimatorUpdateListener {
    final CustomTabLayout tabLayout;

    CustomTabScrollListener(CustomTabLayout tabLayout) {
        this.tabLayout = tabLayout;
    }

    @Override
    public final void onAnimationUpdate(ValueAnimator animation) {
        this.tabLayout.scrollTo((Integer)animation.getAnimatedValue(), 0);
    }
}
