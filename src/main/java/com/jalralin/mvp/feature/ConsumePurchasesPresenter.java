/*
 * Shows the purchases a user owns and lets them be consumed one at a time. restorePurchases and
 * each finished consume ask BillingManager for the purchase list. The list comes back through
 * a(int, List), which stores it and hands it to the StoreView. consumePurchase picks an entry by
 * index and passes its b() value to consumeAsync. The result arrives in a(int, String), which
 * clears the preference flag keyed by that entry's a() value, recomputes the pro flag and queries
 * the list again.
 */
package com.jalralin.mvp.feature;

import android.text.TextUtils;
import android.widget.Toast;

import com.android.billingclient.api.m;
import com.android.billingclient.api.p;
import com.android.billingclient.api.q;
import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.baseutils.utils.StringUtils;
import com.jalralin.instashot.billing.BillingManager;
import com.jalralin.instashot.billing.BillingPreferences;
import com.jalralin.mvp.presenter.BasePresenter;
import com.jalralin.mvp.view2.StoreView;
import com.cc.promote.utils.NetworkUtils;
import com.video.nin.cut.face.R;

import java.util.List;

public final class ConsumePurchasesPresenter extends BasePresenter<StoreView> implements m, q {
    private BillingManager billingHelper;
    private List<p> purchases;

    public ConsumePurchasesPresenter(StoreView storeView) {
        super(storeView);
        this.billingHelper = new BillingManager(this.context, this);
    }

    public final void consumePurchase(int index) {
        // Does nothing before the first list arrives or when the index is out of range, so a stale
        // position from the view is ignored.
        if (this.purchases != null && index >= 0 && index < this.purchases.size()) {
            p purchase = this.purchases.get(index);
            if (purchase != null) {
                ((StoreView) this.view).showResult(true, "Consume your purchases...");
                this.billingHelper.consumeAsync(purchase.b(), this);
            }
        }
    }

    @Override
    public final String getLogTag() {
        return "ConsumePurchasesPresenter";
    }

    public final void restorePurchases() {
        // Without a network no query starts and the result view is left unchanged.
        if (!NetworkUtils.isNetworkAvailable(this.context)) {
            Toast.makeText(this.context, R.string.no_network, 0).show();
            return;
        }
        ((StoreView) this.view).showResult(true, StringUtils.normalize(String.format("%s ...", new Object[]{this.context.getResources().getString(R.string.restore)})));
        this.billingHelper.queryPurchasesAsync();
    }

    @Override
    public final void a(int responseCode, List<p> purchases) {
        boolean z = true;
        LogUtils.e("ConsumePurchasesPresenter", "responseCode=" + responseCode + ", purchases=" + purchases);
        this.purchases = purchases;
        if (responseCode == 0) {
            // A null list also takes this branch and gets the longer message.
            if (purchases == null || purchases.size() <= 0) {
                Toast.makeText(this.context, String.format("%s, %s", new Object[]{this.context.getResources().getString(R.string.restore_success), "but you did not purchase any products."}), 0).show();
            } else {
                Toast.makeText(this.context, R.string.restore_success, 0).show();
            }
        }
        ((StoreView) this.view).showProducts(purchases);
        ((StoreView) this.view).showResult(false, "");
        StoreView storeView = (StoreView) this.view;
        // z starts true and is cleared for a null or non-empty list, so setLoading(true) happens
        // only for a non-null empty list.
        if (purchases == null || purchases.size() > 0) {
            z = false;
        }
        storeView.setLoading(z);
    }

    @Override
    public final void a(int responseCode, String token) {
        // The token is matched against each stored entry's b() value, the same value
        // consumePurchase sent.
        if (this.purchases != null && responseCode == 0) {
            for (p purchase : this.purchases) {
                if (TextUtils.equals(token, purchase.b())) {
                    BillingPreferences.getPreferences(this.context).edit().putBoolean(purchase.a(), false).apply();
                    LogUtils.e("ConsumePurchasesPresenter", "responseCode=" + responseCode + ", sku=" + purchase.a());
                }
            }
        }
        // Runs after the loop so the recomputed pro flag sees the flags just set to false, and the
        // new query then refreshes the stored list through a(int, List).
        this.updateProStatus.run();
        this.billingHelper.queryPurchasesAsync();
    }

    /**
     * Pro status is true if any one of the three preference keys is true, false otherwise.
     */
    private Runnable updateProStatus = () -> {
        if (BillingPreferences.getPreferences(this.context).getBoolean("com.jalralin.instashot.pro.permanent", false) || BillingPreferences.getPreferences(this.context).getBoolean("com.jalralin.instashot.vip.monthly", false) || BillingPreferences.getPreferences(this.context).getBoolean("com.jalralin.instashot.vip.yearly", false)) {
            BillingPreferences.setSubscribePro(this.context, true);
        } else {
            BillingPreferences.setSubscribePro(this.context, false);
        }
    };
}
