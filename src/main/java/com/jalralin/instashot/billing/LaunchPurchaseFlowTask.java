/*
 * Deferred launch of a purchase flow, built from the stored strings and activity only when the
 * task runs.
 */
package com.jalralin.instashot.billing;

import android.app.Activity;

import com.android.billingclient.api.l;
import com.jalralin.baseutils.utils.LogUtils;

import java.util.ArrayList;

final class LaunchPurchaseFlowTask implements Runnable {
	final ArrayList oldSkus;
	final BillingManager manager;
	final String sku;
	final String skuType;
	final Activity activity;

	/**
	 * BillingManager.launchPurchaseFlow passes its third argument, accountId, into skuType, and
	 * that value goes to the builder's b call.
	 */
	LaunchPurchaseFlowTask(BillingManager billingManager, String sku, String skuType, Activity activity) {
		manager = billingManager;
		// oldSkus is always null, so the log line reports false and null is passed to the builder.
		oldSkus = null;
		this.sku = sku;
		this.skuType = skuType;
		this.activity = activity;
	}

	@Override
	public final void run() {
		LogUtils.e("BillingManager", "Launching in-app purchase flow. Replace old SKU? " + (oldSkus != null));
		l flowParams = l.h().a(sku).b(skuType).a(oldSkus).a();
		manager.billingClient.a(activity, flowParams);
	}
}
