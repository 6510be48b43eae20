// Stand-in for Play Billing's purchase record (Purchase, with PurchasesResult as a_2), which no
// registry serves. The client hands out Purchase objects, the subclass under the real name.
package com.android.billingclient.api;

import java.util.List;

public class p {
    private final String sku;
    private final String purchaseToken;

    p(String sku, String purchaseToken) {
        this.sku = sku;
        this.purchaseToken = purchaseToken;
    }

    // getSku
    public String a() {
        return sku;
    }

    // getPurchaseToken
    public String b() {
        return purchaseToken;
    }

    public static final class a_2 {
        private final int responseCode;
        private final List<p> purchases;

        a_2(int responseCode, List<p> purchases) {
            this.responseCode = responseCode;
            this.purchases = purchases;
        }

        // getResponseCode
        public int a() {
            return responseCode;
        }

        // getPurchasesList
        public List<p> b() {
            return purchases;
        }
    }
}
