/*
 * Wraps the billing client so that each request either runs at once or waits for a connection.
 * Each public request becomes a Runnable task passed to executeOrQueue. When billingClient.a()
 * returns false, the task is appended to pendingRequests and a new connection is started.
 * BillingSetupListener later drains that queue in order on response code 0. The constructor queues
 * SetupSuccessTask first, and that task then requests an inventory query. The listener given to
 * the constructor is registered on the client builder, and QueryInventoryTask also calls it
 * directly.
 */
package com.jalralin.instashot.billing;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

import com.android.billingclient.api.m;
import com.android.billingclient.api.p;
import com.android.billingclient.api.q;
import com.android.billingclient.api.t;
import com.jalralin.baseutils.utils.LogUtils;
import com.google.common.collect.FluentIterable;
import com.google.common.collect.Maps;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.video.nin.cut.face.R;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public final class BillingManager {
    
    private static final String TAG = "BillingManager";
    final q purchasesUpdatedListener;
    com.android.billingclient.api.b_2 billingClient;
    boolean isSubscribed = false;
    /**
     * FIFO of tasks waiting for setup, guarded by synchronizing on the list itself, which
     * BillingSetupListener also does.
     */
    final LinkedList<Runnable> pendingRequests = new LinkedList<>();
    /**
     * When a() returns true, the task runs on the calling thread; otherwise it is queued and
     * another setup call is made, even if one is already pending.
     */
    private void executeOrQueue(Runnable runnable) {
        if (billingClient.a()) {
            runnable.run();
        } else {
            startServiceConnection(runnable);
        }
    }

    public BillingManager(Context context, q updatesListener) {
        LogUtils.e(TAG, "Creating Billing client.");
        this.purchasesUpdatedListener = updatesListener;
        billingClient = com.android.billingclient.api.b_2.a(context).a(updatesListener).a();
        LogUtils.e(TAG, "Starting setup.");
        // Queued before any caller request, so it is first in line when setup succeeds.
        startServiceConnection(new SetupSuccessTask(this));
    }

    public final void launchPurchaseFlow(Activity activity, String str, String accountId) {
        executeOrQueue(new LaunchPurchaseFlowTask(this, str, accountId,activity));
    }


    public final void querySkuDetailsAsync(String itemType, List<String> skusList, t listener) {
        executeOrQueue(new QuerySkuDetailsTask(this,skusList,itemType,listener));
    }

    public final void consumeAsync(String s, m consumeResponseListener) {
        executeOrQueue(new ConsumePurchaseTask(this,s,consumeResponseListener));
    }

    public final void queryPurchasesAsync() {
        executeOrQueue(new QueryInventoryTask(this));
    }


    private void startServiceConnection(Runnable r) {
        // A null task only triggers a connection attempt, without queuing anything.
        if (r != null) {
            synchronized (pendingRequests) {
                pendingRequests.add(r);
            }
        }
        billingClient.a(new BillingSetupListener(this));
    }

    /**
     * Maps.uniqueIndex throws IllegalArgumentException if two purchases yield the same key from
     * PurchaseSkuFunction, so the list must hold at most one purchase per key.
     */
    public static Map<String, p> mapPurchasesBySku(List<? extends p> purchases) {
        return Maps.uniqueIndex(FluentIterable.from(purchases).toList().iterator(), new PurchaseSkuFunction());
    }

    public static void showAlreadyPurchasedDialog(Activity activity) {
        try {
            // Both buttons use do-nothing listeners, so either one just closes the dialog; any
            // exception while building or showing it is printed and ignored.
            new AlertDialog.Builder(activity).setTitle(R.string.message).setMessage(R.string.have_purchased).setPositiveButton(R.string.ok, new DismissClickListener()).setNegativeButton(R.string.cancel, new CancelClickListener()).create().show();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    public final void destroy() {
        LogUtils.e(TAG, "Destroying the manager.");
        if (billingClient != null && billingClient.a()) {
            billingClient.b();
            billingClient = null;
        }
    }

}
