/*
 * Passes each details response, code and list unchanged, to the listener held by the task that
 * created it.
 */
package com.jalralin.instashot.billing;

import com.android.billingclient.api.r;
import com.android.billingclient.api.t;

import java.util.List;

final class SkuDetailsForwarder implements t {
	final QuerySkuDetailsTask parentTask;

	SkuDetailsForwarder(QuerySkuDetailsTask querySkuDetailsTask) {
		parentTask = querySkuDetailsTask;
	}

	@Override
	public final void a(int responseCode, List<r> skuDetailsList) {
		parentTask.listener.a(responseCode, skuDetailsList);
	}
}
