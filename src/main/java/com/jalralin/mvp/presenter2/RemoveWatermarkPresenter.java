/*
 * Sells a single in-app product through BillingManager and reports ownership to the view. The
 * constructor prepares a purchase check and starts an asynchronous product query, whose price is
 * cached in BillingPreferences and shown. onCreate first shows the cached price, so the view has a
 * value before the query returns. Purchase results arrive in onPurchasesUpdated, which records
 * ownership and posts a ZeroMarker on the default EventBus. Each onResume reads the stored flag
 * and closes the screen once the product is owned.
 */
package com.jalralin.mvp.presenter2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.SkuDetails;
import com.jalralin.appconfig.AppUtils;
import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.data.ZeroMarker;
import com.jalralin.instashot.fragment.RemoveAdsFragment;
import com.jalralin.instashot.billing.BillingManager;
import com.jalralin.instashot.billing.BillingPreferences;
import com.jalralin.mvp.presenter.BasePresenter;
import com.jalralin.mvp.view.IRemoveAdsView;
import com.cc.promote.util.NetworkUtils;
import com.video.nin.cut.face.R;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public final class RemoveWatermarkPresenter extends BasePresenter<IRemoveAdsView> implements PurchasesUpdatedListener {
    private BillingManager billingManager;

    /**
     * Checks the stored purchase flag and, when set, hides the progress and removes
     * RemoveAdsFragment; onResume runs it.
     */
    private Runnable onPurchaseChecked;

    public RemoveWatermarkPresenter(final IRemoveAdsView view) {
        super(view);
        this.onPurchaseChecked = () -> {
            if (BillingPreferences.isRemoveAdsPurchased(this.context)) {
                // Posted to mainHandler so the view changes on that handler's thread, whichever
                // thread runs the check.
                this.mainHandler.post(() -> {
                    ((IRemoveAdsView) this.view).hideProgress();
                    ((IRemoveAdsView) this.view).removeFragment(RemoveAdsFragment.class);
                });
            }
        };
        this.billingManager = new BillingManager(this.context, this);
        // The query callback uses a result only when its first argument is 0 and the list is
        // non-null. It stops at the first entry whose a() equals the product id and passes that
        // entry's b() to the cached price and the view.
        this.billingManager.querySkuDetailsAsync("inapp", Arrays.asList("xxxxxxxxxxtube.vip"), (n, list) -> {
            if (n == 0 && list != null) {
                for (final Object item : list) {
                    final SkuDetails skuDetails = (SkuDetails) item;
                    if (TextUtils.equals((CharSequence)skuDetails.a(), (CharSequence)"xxxxxxxxxxtube.vip")) {
                        BillingPreferences.setRemoveAdsPrice(this.context, skuDetails.b());
                        ((IRemoveAdsView) this.view).showPrice(skuDetails.b());
                        break;
                    }
                }
            }
        });
    }

    @Override
    public void onCreate(final Intent intent, final Bundle bundle, final Bundle bundle2) {
        super.onCreate(intent, bundle, bundle2);
        ((IRemoveAdsView) this.view).showPrice(BillingPreferences.getRemoveAdsPrice(this.context));
    }

    @Override
    public void onResume() {
        super.onResume();
        if (this.onPurchaseChecked != null) {
            this.onPurchaseChecked.run();
        }
    }

    @Override
    public void onSaveInstanceState(final Bundle bundle) {
        super.onSaveInstanceState(bundle);
    }

    @Override
    public void onRestoreInstanceState(final Bundle bundle) {
        super.onRestoreInstanceState(bundle);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.billingManager != null) {
            this.billingManager.destroy();
        }
    }

    public final void purchaseRemoveAds(final Activity activity) {
        // Without a network connection a short toast is shown and no purchase flow starts.
        if (!NetworkUtils.isNetworkAvailable(this.context)) {
            Toast.makeText(this.context, R.string.no_network, 0).show();
            return;
        }
        // The result comes back through onPurchasesUpdated, because this presenter was passed to
        // BillingManager as its listener.
        this.billingManager.launchPurchaseFlow(activity, "xxxxxxxxxxtube.vip", "inapp");
    }

    @Override
    public final String getLogTag() {
        return "VideoRemoveWatermarkPresenter";
    }

    @Override
    public final void onPurchasesUpdated(final int n, final List<Purchase> list) {
        // 7: the item is already owned
        if (n == 7) {
            BillingManager.showAlreadyPurchasedDialog(this.view.getHostActivity());
        }
        // A null list leaves the stored flag unchanged; a non-null list without the product clears
        // it.
        if (list != null) {
            if (BillingManager.mapPurchasesBySku(list).get("xxxxxxxxxxtube.vip") != null) {
                BillingPreferences.setRemoveAdsPurchased(this.context, true);
                AppUtils.onRemoveAdsPurchased();
                final ZeroMarker zeroMarker = new ZeroMarker();
                EventBus.getDefault().post(zeroMarker);
            } else {
                BillingPreferences.setRemoveAdsPurchased(this.context, false);
            }
            LogUtils.e("VideoRemoveWatermarkPresenter", "isBuyInAppRemoveAds=" + BillingPreferences.isRemoveAdsPurchased(this.context));
        }
    }
}
