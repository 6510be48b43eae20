// Stand-in for Play Billing's ConsumeResponseListener, which no registry serves.
package com.android.billingclient.api;

public interface m {
    // onConsumeResponse
    void a(int responseCode, String purchaseToken);
}
