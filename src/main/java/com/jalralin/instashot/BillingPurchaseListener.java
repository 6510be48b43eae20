/*
 * Receives billing purchase updates for DummyActivity and hands the purchase list to a
 * RestorePurchaseTask, calling its run() directly on the callback thread rather than starting a
 * new one.
 */
package com.jalralin.instashot;

import java.util.List;

import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.jalralin.instashot.billing.RestorePurchaseTask;

final class BillingPurchaseListener implements PurchasesUpdatedListener {
    final DummyActivity activity;

    BillingPurchaseListener(DummyActivity activity) {

        this.activity = activity;
    }

    /**
     * Callback for billing.
     */
    @Override
    public final void onPurchasesUpdated(int billingResult, List<Purchase> purchases) {
        // The result code is not checked, so the task gets the purchase list whatever the outcome.
        new RestorePurchaseTask(activity, purchases).run();
    }
}
