// Stand-in for MoPub's banner view, which no registry serves: an empty frame whose loads never
// fill; each load reports NO_FILL to the listener on the main thread.
package com.mopub.mobileads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.FrameLayout;

import java.util.Map;

public class MoPubView extends FrameLayout {
    private String adUnitId;
    private BannerAdListener bannerAdListener;

    public interface BannerAdListener {
        void onBannerLoaded(MoPubView banner);

        void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode);

        void onBannerClicked(MoPubView banner);

        void onBannerExpanded(MoPubView banner);

        void onBannerCollapsed(MoPubView banner);
    }

    public MoPubView(Context context) {
        super(context);
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Ignored in this stub, whereas MoPub keeps these extras and hands them to the ad network
     * adapter that loads the banner.
     */
    public void setLocalExtras(Map<String, Object> localExtras) {
    }

    public void setBannerAdListener(BannerAdListener listener) {
        bannerAdListener = listener;
    }

    /**
     * Ignored in this stub, whereas MoPub uses this flag to turn the banner's periodic refresh on
     * or off.
     */
    public void setAutorefreshEnabled(boolean enabled) {
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (bannerAdListener != null) {
                bannerAdListener.onBannerFailed(this, MoPubErrorCode.NO_FILL);
            }
        });
    }

    public void destroy() {
        bannerAdListener = null;
        removeAllViews();
    }
}
