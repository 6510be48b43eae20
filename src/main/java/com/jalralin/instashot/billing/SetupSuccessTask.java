/*
 * First task after setup succeeds: stores in isSubscribed whether the client's a call for
 * subscriptions returned 0, then requests a purchase query.
 */
package com.jalralin.instashot.billing;

import com.jalralin.baseutils.utils.LogUtils;

final class SetupSuccessTask implements Runnable {
	final BillingManager manager;


	SetupSuccessTask(BillingManager billingManager) {
		manager = billingManager;
	}

	@Override
	public final void run() {
		LogUtils.e("BillingManager", "Setup successful. Querying inventory.");
		BillingManager billingManager = SetupSuccessTask.this.manager;
		final int responseCode = billingManager.billingClient.a("subscriptions");
		if (responseCode != 0) {
			LogUtils.e("BillingManager", "areSubscriptionsSupported() got an error response: " + responseCode);
		}
		billingManager.isSubscribed = responseCode == 0;
		// Goes through executeOrQueue, so it runs at once if a() is true or is queued again
		// otherwise.
		SetupSuccessTask.this.manager.queryPurchasesAsync();
	}


}
