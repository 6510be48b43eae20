/*
 * Reads the package name before calling nextAd, so the callback names the ad that was tapped. It
 * then rebinds the card to show the next ad, and does nothing while the callback is unset.
 */
package com.jalralin.advertisement.card;

import android.view.View;

final class AppsCardAdClickListener implements View.OnClickListener {
    final AppsCardAd card;

    AppsCardAdClickListener(AppsCardAd card2) {
        card = card2;
    }

    @Override
    public final void onClick(View v) {
        if (card.adClickCallback != null && card.adManager != null) {
            card.adClickCallback.onAdClicked(card.adManager.getPackageName());
            card.adManager.nextAd();
            card.bindAdData();
        }
    }
}
