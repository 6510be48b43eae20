/*
 * Fetches in-app purchases synchronously on the running thread, logs the time taken, and reports
 * the result through the manager's purchase listener.
 */
package com.jalralin.instashot.billing;

import com.android.billingclient.api.p;
import com.jalralin.baseutils.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

final class QueryInventoryTask implements Runnable {
    final BillingManager manager;


    QueryInventoryTask(BillingManager billingManager) {
        manager = billingManager;
    }

    @Override
    public final void run() {
        List<p> list = new ArrayList<>();
        int responseCode;
        long millis = System.currentTimeMillis();

        p.a_2 purchases = manager.billingClient.b("inapp");
        if (purchases.a() == 0) {
            LogUtils.e("BillingManager", "getInAppPurchases success, response code:" + purchases.a());
        } else {
            LogUtils.e("BillingManager", "getInAppPurchases got an error response code: " + purchases.a());
        }
        LogUtils.e("BillingManager", "Querying inapp purchases elapsed time: " + (System.currentTimeMillis() - millis) + "ms");
        // Only a code-0 result with a non-null list adds purchases; otherwise the listener gets an
        // empty list.
        if (purchases != null && purchases.a() == 0 && purchases.b() != null) {
            list.addAll(purchases.b());
        }
        // Every nonzero code becomes 6. Example: a result with code 7 yields a(6, empty list),
        // while code 0 with two purchases yields a(0, those two).
        if (purchases == null || purchases.a() != 0) {
            responseCode = 6;
        } else {
            responseCode = 0;
        }
        // The listener is optional; with none set, the result is only logged.
        if (manager.purchasesUpdatedListener != null) {
            manager.purchasesUpdatedListener.a(responseCode, list);
        }
        LogUtils.e("BillingManager", "Query inventory was successful.");

    }
}
