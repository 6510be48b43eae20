// Stand-in for Play Billing's SkuDetails (shrunk name), which no registry serves.
package com.android.billingclient.api;

public class r {
    private final String sku;
    private final String price;

    r(String sku, String price) {
        this.sku = sku;
        this.price = price;
    }

    // getSku
    public String a() {
        return sku;
    }

    // getPrice
    public String b() {
        return price;
    }
}
