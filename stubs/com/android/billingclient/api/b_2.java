// Stand-in for the Play Billing client (BillingClient), which no registry serves: it connects,
// reports nothing purchased, has no products to list, and every purchase flow ends cancelled.
// Only a test's own call to recordTestPurchase puts a purchase on record.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class b_2 {
    private static final String TAG = "BillingClient";
    private static final List<Purchase> recordedPurchases = new ArrayList<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final q purchasesListener;
    private boolean ready;

    private b_2(q purchasesListener) {
        this.purchasesListener = purchasesListener;
    }

    /**
     * For tests only: records an in-app purchase, which queryPurchases then reports.
     */
    public static void recordTestPurchase(String sku, String purchaseToken) {
        synchronized (recordedPurchases) {
            recordedPurchases.add(new Purchase(sku, purchaseToken));
        }
    }

    // newBuilder
    public static Builder a(Context context) {
        return new Builder();
    }

    public static final class Builder {
        private q listener;

        // setListener
        public Builder a(q listener) {
            this.listener = listener;
            return this;
        }

        // build
        public b_2 a() {
            return new b_2(listener);
        }
    }

    // isReady
    public boolean a() {
        return ready;
    }

    // startConnection: the result arrives on the main thread, as from the billing service.
    public void a(final k setupListener) {
        mainHandler.post(() -> {
            ready = true;
            setupListener.a(0);
        });
    }

    // endConnection
    public void b() {
        ready = false;
    }

    // isFeatureSupported: 0 while connected, -1 (SERVICE_DISCONNECTED) otherwise.
    public int a(String feature) {
        return ready ? 0 : -1;
    }

    // queryPurchases: the recorded in-app purchases, none unless a test recorded one.
    public p.a_2 b(String skuType) {
        if (!ready) {
            return new p.a_2(-1, null);
        }
        List<p> purchases = new ArrayList<>();
        if ("inapp".equals(skuType)) {
            synchronized (recordedPurchases) {
                purchases.addAll(recordedPurchases);
            }
        }
        return new p.a_2(0, purchases);
    }

    // consumeAsync: removes the recorded purchase; 8 (ITEM_NOT_OWNED) when there is none.
    public void a(final String purchaseToken, final m consumeListener) {
        boolean consumed = false;
        synchronized (recordedPurchases) {
            for (Iterator<Purchase> it = recordedPurchases.iterator(); it.hasNext(); ) {
                if (it.next().b().equals(purchaseToken)) {
                    it.remove();
                    consumed = true;
                    break;
                }
            }
        }
        final int responseCode = consumed ? 0 : 8;
        mainHandler.post(() -> consumeListener.a(responseCode, purchaseToken));
    }

    // querySkuDetailsAsync: no product details are known here.
    public void a(s params, final t detailsListener) {
        mainHandler.post(() -> detailsListener.a(0, new ArrayList<r>()));
    }

    // launchBillingFlow: the flow ends as if the user cancelled it (USER_CANCELED = 1).
    public void a(Activity activity, l params) {
        Log.i(TAG, "purchase flow for " + params.sku + " cancelled");
        mainHandler.post(() -> {
            if (purchasesListener != null) {
                purchasesListener.a(1, null);
            }
        });
    }
}
