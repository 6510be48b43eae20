/*
 * Receives banner callbacks for MoPubBannerManager. On load it settles which platform served the
 * ad unit and records it, with the loaded flag, on the manager. It then asks the manager to place
 * the banner in the last container it was given. On failure it clears the loaded flag, so
 * attachBanner reports nothing to show.
 */
package com.jalralin.advertisement.card;

import com.cc.promote.platform.AdPlatform;
import com.cc.promote.platform.AdPlatformRegistry;
import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

final class MoPubBannerListener implements MoPubView.BannerAdListener {
    final MoPubBannerManager owner;

    MoPubBannerListener(MoPubBannerManager owner2) {
        owner = owner2;
    }

    @Override
    public final void onBannerLoaded(MoPubView banner) {
        AdPlatform adPlatform = AdPlatformRegistry.getInstance().getPlatform(banner.getAdUnitId());
        // A platform already set to one of these values is kept; any other value, UNKNOW included,
        // becomes MOPUB, which sends the banner to the padded layout in attachBanner.
        if (!(adPlatform == AdPlatform.ADMOB || adPlatform == AdPlatform.FAN ||
                adPlatform == AdPlatform.ADMOB_NATIVE || adPlatform == AdPlatform.FAN_NATIVE ||
                adPlatform == AdPlatform.MOBVISTA_NATIVE)) {
            AdPlatformRegistry.getInstance().setPlatform(banner.getAdUnitId(), AdPlatform.MOPUB);
        }
        owner.adPlatform = AdPlatformRegistry.getInstance().getPlatform(banner.getAdUnitId());
        owner.bannerLoaded = true;
        owner.attachBanner(owner.container);
        // Reset only after owner.adPlatform has been read, so the next load of this ad unit starts
        // from UNKNOW rather than a stale platform.
        AdPlatformRegistry.getInstance().setPlatform(banner.getAdUnitId(), AdPlatform.UNKNOW);
    }

    @Override
    public final void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
        owner.bannerLoaded = false;
    }

    @Override
    public final void onBannerClicked(MoPubView banner) {
    }

    @Override
    public final void onBannerExpanded(MoPubView banner) {
    }

    @Override
    public final void onBannerCollapsed(MoPubView banner) {
    }
}
