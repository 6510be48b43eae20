/*
 * Recomputes the stored purchase flag from a purchase list. The flag becomes true only if the
 * mapped list holds an entry under its key, and false otherwise. A null list leaves the flag
 * unchanged.
 */
package com.jalralin.instashot.billing;

import android.content.Context;

import com.android.billingclient.api.p;
import com.jalralin.baseutils.utils.LogUtils;

import java.util.List;
import java.util.Map;

public final class RestorePurchaseTask implements Runnable {
	private List<? extends p> purchases;
	private Context context;
	public RestorePurchaseTask(Context context, List<? extends p> purchases) {
		this.context = context;
		this.purchases = purchases;
	}

	@Override
	public final void run() {
		if (purchases != null) {
			Map<String, p> mapPurchases = BillingManager.mapPurchasesBySku(purchases);
			// A previously true flag is cleared when the key is absent; for example, an empty list
			// writes false.
			BillingPreferences.setRemoveAdsPurchased(context, mapPurchases.get("xxxxxxxxxxtube.vip") != null);
			LogUtils.e(getClass().getSimpleName(), "BuyInAppRemoveAds=" + BillingPreferences.isRemoveAdsPurchased(context));
		}
	}
}
