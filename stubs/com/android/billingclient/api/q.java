// Stand-in for Play Billing's PurchasesUpdatedListener (shrunk name), which no registry serves.
package com.android.billingclient.api;

import java.util.List;

public interface q {
    // onPurchasesUpdated
    void a(int responseCode, List<p> purchases);
}
