/*
 * Receives the setup result for BillingManager's connection and, on code 0, drains pendingRequests
 * oldest first while holding the list's lock.
 */
package com.jalralin.instashot.billing;

import com.android.billingclient.api.k;
import com.jalralin.baseutils.utils.LogUtils;

final class BillingSetupListener implements k {
    final BillingManager manager;

    BillingSetupListener(BillingManager billingManager) {
        manager = billingManager;
    }

    /**
     * Called when billing setup finishes; on success runs the queued requests.
     */
    @Override
    public final void a(int responseCode) {
        LogUtils.e("BillingManager", "Setup finished. Response code: " + responseCode);
        // Any other code leaves the queued tasks in place, and they run only after a later
        // startServiceConnection call gets code 0.
        if (responseCode == 0) {
            synchronized (BillingSetupListener.this.manager.pendingRequests) {
                while (!BillingSetupListener.this.manager.pendingRequests.isEmpty()) {
                    // Tasks run inside the synchronized block on the thread that delivers this
                    // callback. A task that queues more work reenters the same lock without
                    // blocking, and anything it appends is drained in this same loop.
                    BillingSetupListener.this.manager.pendingRequests.removeFirst().run();
                }
            }
        }
    }
}
