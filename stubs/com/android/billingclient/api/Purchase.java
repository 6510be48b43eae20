// Stand-in for Play Billing's Purchase, which no registry serves: the real name of p.
package com.android.billingclient.api;

public class Purchase extends p {
    Purchase(String sku, String purchaseToken) {
        super(sku, purchaseToken);
    }
}
