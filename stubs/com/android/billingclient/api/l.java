// Stand-in for Play Billing's BillingFlowParams, which no registry serves.
package com.android.billingclient.api;

import java.util.ArrayList;

public final class l {
    final String sku;
    final String skuType;
    final ArrayList<String> oldSkus;

    private l(String sku, String skuType, ArrayList<String> oldSkus) {
        this.sku = sku;
        this.skuType = skuType;
        this.oldSkus = oldSkus;
    }

    // newBuilder
    public static Builder h() {
        return new Builder();
    }

    public static final class Builder {
        private String sku;
        private String skuType;
        private ArrayList<String> oldSkus;

        // setSku
        public Builder a(String sku) {
            this.sku = sku;
            return this;
        }

        // setType
        public Builder b(String skuType) {
            this.skuType = skuType;
            return this;
        }

        // setOldSkus
        public Builder a(ArrayList<String> oldSkus) {
            this.oldSkus = oldSkus;
            return this;
        }

        // build
        public l a() {
            return new l(sku, skuType, oldSkus);
        }
    }
}
