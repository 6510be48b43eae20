// Stand-in for Play Billing's SkuDetailsParams, which no registry serves.
package com.android.billingclient.api;

import java.util.List;

public final class s {
    final List<String> skus;
    final String skuType;

    private s(List<String> skus, String skuType) {
        this.skus = skus;
        this.skuType = skuType;
    }

    // newBuilder
    public static Builder c() {
        return new Builder();
    }

    public static final class Builder {
        private List<String> skus;
        private String skuType;

        // setSkusList
        public Builder a(List<String> skus) {
            this.skus = skus;
            return this;
        }

        // setType
        public Builder a(String skuType) {
            this.skuType = skuType;
            return this;
        }

        // build
        public s a() {
            return new s(skus, skuType);
        }
    }
}
