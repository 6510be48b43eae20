/*
 * Deferred consume request: when run, it passes the stored string and listener to billingClient.a,
 * reading billingClient at run time rather than at construction.
 */
package com.jalralin.instashot.billing;

import com.android.billingclient.api.m;

final class ConsumePurchaseTask implements Runnable {
    final BillingManager manager;
    final String sku;
    final m consumeParams;


    ConsumePurchaseTask(BillingManager billingManager, String str, m m) {
        manager = billingManager;
        sku = str;
        consumeParams = m;
    }

    @Override
    public final void run() {
        manager.billingClient.a(sku, consumeParams);
    }
}
