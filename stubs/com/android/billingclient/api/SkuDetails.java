// Stand-in for Play Billing's SkuDetails, which no registry serves: the real name of r.
package com.android.billingclient.api;

public class SkuDetails extends r {
    SkuDetails(String sku, String price) {
        super(sku, price);
    }
}
