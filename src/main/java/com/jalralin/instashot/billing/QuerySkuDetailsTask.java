/*
 * Deferred details query: when run, it builds parameters from the stored list and type and routes
 * the response through SkuDetailsForwarder to the listener given at construction.
 */
package com.jalralin.instashot.billing;

import com.android.billingclient.api.s;
import com.android.billingclient.api.t;

import java.util.List;

final class QuerySkuDetailsTask implements Runnable {
	final BillingManager manager;
	final List skus;
	final String skuType;
	final t listener;

	QuerySkuDetailsTask(BillingManager billingManager, List singletonList, String itemType, t skuDetailsResponseListener) {
		manager = billingManager;
		skus = singletonList;
		skuType = itemType;
		listener = skuDetailsResponseListener;
	}

	@Override
	public final void run() {
		s params = s.c().a(skus).a(skuType).a();
		manager.billingClient.a(params, new SkuDetailsForwarder(this));
	}
}
