// Stand-in for Play Billing's PurchasesUpdatedListener, which no registry serves: the real name
// of q. The client only hands out Purchase objects, so the list is passed on as it is.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener extends q {
    void onPurchasesUpdated(int responseCode, List<Purchase> purchases);

    @Override
    @SuppressWarnings("unchecked")
    default void a(int responseCode, List<p> purchases) {
        onPurchasesUpdated(responseCode, (List<Purchase>) (List<?>) purchases);
    }
}
