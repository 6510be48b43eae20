/*
 * Forwards native ad dismissals to the owning presenter's onAdDismissed hook and logs clicks to
 * AnalyticsTracker. It uses the name and placement given when the ad was loaded.
 */
package com.jalralin.mvp.presenter;

import com.jalralin.instashot.ga.AnalyticsTracker;
import com.cc.promote.ads.AdListener;

final class NativeAdListener implements AdListener {
    final BasePresenter presenter;
    /**
     * Holds the category argument from loadNativeAd.
     */
    final String adName;
    final String adPlacement;

    NativeAdListener(BasePresenter basePresenter, String adName, String adPlacement) {
        this.presenter = basePresenter;
        this.adName = adName;
        this.adPlacement = adPlacement;
    }

    @Override
    public final void onAdDismissed() {
        this.presenter.onAdDismissed();
    }

    @Override
    public final void onAdClicked() {
        AnalyticsTracker.logEvent(adName, adPlacement);
    }
}
