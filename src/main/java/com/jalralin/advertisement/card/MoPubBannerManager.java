/*
 * Holds one lazily created MoPub banner and places it into a card container. loadBanner creates
 * the view and starts loading it when ads are enabled and an activity is current.
 * MoPubBannerListener then records the serving platform and loaded flag and calls attachBanner
 * with the stored container. attachBanner puts MOPUB fills into the padded layout and every other
 * platform into the unpadded one, while detachBanner drops the container and stops refreshes. All
 * state lives on the single instance and is read and written without locking outside getInstance.
 */
package com.jalralin.advertisement.card;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.jalralin.appconfig.ScreenUtils;
import com.jalralin.ads.AdSwitchChecker;
import com.jalralin.instashot.InstashotApplication;
import com.jalralin.instashot.data.ActivityHolder;
import com.cc.promote.platform.AdPlatform;
import com.cc.promote.utils.DensityUtils;
import com.mopub.common.util.Views;
import com.mopub.mobileads.MoPubView;
import com.video.nin.cut.face.R;

import java.util.HashMap;
import java.util.Map;

public final class MoPubBannerManager {
    private static MoPubBannerManager sInstance;
    /**
     * Platform of the last loaded fill, set by MoPubBannerListener; it picks which of the two
     * layouts attachBanner uses.
     */
    AdPlatform adPlatform = AdPlatform.UNKNOW;
    boolean bannerLoaded;
    /**
     * Last container passed to attachBanner, reused when a load finishes later; detachBanner sets
     * it to null.
     */
    FrameLayout container;
    private MoPubView bannerView;
    private boolean refreshPending;
    private boolean adShown;

    private MoPubBannerManager() {
        super();
    }

    /**
     * Creates the instance on the first call; both the method and the inner block lock on the
     * class.
     */
    public static synchronized MoPubBannerManager getInstance() {
        MoPubBannerManager moPubBannerManager;
        synchronized (MoPubBannerManager.class) {
            if (sInstance == null) {
                sInstance = new MoPubBannerManager();
            }
            moPubBannerManager = sInstance;
        }
        return moPubBannerManager;
    }

    /**
     * Nothing happens when ads are switched off or no activity is held. An existing view is kept
     * unless refreshPending is set, so repeated calls do not start new loads.
     */
    public final void loadBanner() {
        AdSwitchChecker checker = AdSwitchChecker.getInstance(InstashotApplication.getAppContext());
        if (checker.isAdEnabled()) {
            Activity activity = ActivityHolder.activity;
            if (activity != null) {
                if (refreshPending && bannerView != null) {
                    bannerView.destroy();
                    bannerView = null;
                }
                if (bannerView == null) {
                    refreshPending = false;
                    bannerView = createBannerView(activity, "");
                }
            }
        }
    }

    /**
     * Returns true whenever a loaded banner view exists, even if neither layout was found in the
     * container and nothing was placed. For example, a MOPUB fill with a container lacking
     * ad_layout_with_padding returns true and still sets adShown, but enables no autorefresh.
     */
    public final boolean attachBanner(FrameLayout container) {
        boolean bannerVisible = true;
        this.container = container;
        if (bannerView == null || !bannerLoaded) {
            bannerVisible = false;
        }
        boolean isVisible = bannerVisible;
        if (isVisible) {
            isVisible = false;

            if (adPlatform == AdPlatform.MOPUB) {
                if (container == null) {
                } else {
                    RelativeLayout paddingLayout = (RelativeLayout) container.findViewById(R.id.ad_layout_with_padding);
                    if (paddingLayout == null) {
                    } else {
                        RelativeLayout noPaddingLayout = (RelativeLayout) container.findViewById(R.id.ad_layout_without_padding);
                        if (noPaddingLayout != null) {
                            // Only one of the two slots is visible at a time; the other is hidden
                            // and emptied.
                            noPaddingLayout.setVisibility(View.GONE);
                            noPaddingLayout.removeAllViews();
                        }
                        // A view can have only one parent, so the banner is pulled out of any
                        // earlier container before addView.
                        ViewGroup parent = (ViewGroup) bannerView.getParent();
                        if (parent != null) {
                            parent.removeView(bannerView);
                        }
                        paddingLayout.removeAllViews();
                        paddingLayout.addView(bannerView);
                        paddingLayout.setVisibility(View.VISIBLE);
                        container.setVisibility(View.VISIBLE);
                        bannerView.setVisibility(View.VISIBLE);
                        isVisible = true;
                    }
                }
            } else if (container != null) {
                RelativeLayout paddingLayout = (RelativeLayout) container.findViewById(R.id.ad_layout_with_padding);
                if (paddingLayout != null) {
                    paddingLayout.setVisibility(View.GONE);
                    paddingLayout.removeAllViews();
                }
                RelativeLayout noPaddingLayout = (RelativeLayout) container.findViewById(R.id.ad_layout_without_padding);
                if (noPaddingLayout != null) {
                    // Same detach-before-add step as the padded branch, for the unpadded slot.
                    ViewGroup parent = (ViewGroup) bannerView.getParent();
                    if (parent != null) {
                        parent.removeView(bannerView);
                    }
                    noPaddingLayout.removeAllViews();
                    noPaddingLayout.addView(bannerView);
                    noPaddingLayout.setVisibility(View.VISIBLE);
                    container.setVisibility(View.VISIBLE);
                    bannerView.setVisibility(View.VISIBLE);
                    isVisible = true;
                }
            }
            // Autorefresh is turned back on only when the banner was actually placed, undoing what
            // detachBanner switched off.
            if (isVisible) {
                bannerView.setAutorefreshEnabled(true);
            }
            adShown = true;
        }
        return bannerVisible;
    }

    public final void markShown() {
        adShown = true;
    }

    /**
     * Clears container first, so a load finishing afterwards cannot place the banner into a stale
     * layout. Dropping the listener stops this manager from hearing later load results.
     */
    public final void detachBanner() {
        container = null;
        Views.removeFromParent(bannerView);
        if (bannerView != null) {
            bannerView.setBannerAdListener(null);
            bannerView.setAutorefreshEnabled(false);
        }
    }

    /**
     * Builds a MoPubView and passes the native layout and sizes through local extras. It then
     * attaches MoPubBannerListener and starts loading. bannerLoaded is reset so the new view is
     * not shown until its own load succeeds.
     */
    private MoPubView createBannerView(Context context, String placementId) {
        MoPubView moPubView = null;
        try {
            moPubView = new MoPubView(context);
            bannerLoaded = false;
            moPubView.setAdUnitId(placementId);
            Map<String, Object> localExtras = new HashMap<>();
            int maxWidth = context.getResources().getDimensionPixelSize(R.dimen.max_card_ad_width);
            // Width is the screen width minus 16 dp on each side, capped at max_card_ad_width, and
            // height is 8/9 of it. For example, a 1080-pixel screen where 16 dp is 48 pixels gives
            // 1080 - 96 = 984 wide if the cap is larger, and 984*8/9 = 874 high.
            int width = Math.min(DensityUtils.getScreenWidth(context) - (ScreenUtils.dpToPx(context, 16.0f) * 2), maxWidth);
            int height = (width * 8) / 9;
            localExtras.put("adWidth", -1);
            localExtras.put("adHeight", -2);
            localExtras.put("LayoutId", R.layout.native_card_ad_layout);
            localExtras.put("adLoadCover", true);
            localExtras.put("adMopubId", placementId);
            localExtras.put("expressWidth", width);
            localExtras.put("expressHeight", height);
            localExtras.put("adChoicePosition", 2);
            // The same width goes to BannerSizeListener, which resizes the cover view once its
            // size is ready.
            localExtras.put("coverSizeListener", new BannerSizeListener(this, width));
            moPubView.setLocalExtras(localExtras);
            moPubView.setBannerAdListener(new MoPubBannerListener(this));
            moPubView.loadAd();
        } catch (Throwable t) {
            com.crashlytics.android.Crashlytics.logException(t);
            moPubView = null;
        }
        return moPubView;
    }
}
