// Stand-in for Play Billing's BillingClientStateListener, which no registry serves.
package com.android.billingclient.api;

public interface k {
    // onBillingSetupFinished
    void a(int responseCode);
}
