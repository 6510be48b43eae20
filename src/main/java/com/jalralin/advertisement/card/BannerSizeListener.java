/*
 * Sizes a loaded ad view to the width chosen in MoPubBannerManager, with height width*627/1200.
 * For a width of 984 that gives 616968/1200 = 514 pixels after integer division, and the view's
 * existing layout params object is changed in place.
 */
package com.jalralin.advertisement.card;

import android.view.View;
import android.view.ViewGroup;

import com.cc.promote.platform.AdSizeListener;

final class BannerSizeListener implements AdSizeListener {
    final MoPubBannerManager owner;
    final int width;

    BannerSizeListener(MoPubBannerManager owner2, int width2) {
        owner = owner2;
        width = width2;
    }

    @Override
    public final void onSizeReady(View adView) {
        ViewGroup.LayoutParams layoutParams = adView.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = (width * 627) / 1200;
    }
}
