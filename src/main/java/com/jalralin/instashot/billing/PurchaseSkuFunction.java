/*
 * Key extractor for mapPurchasesBySku: the value of a() on each purchase becomes its map key.
 */
package com.jalralin.instashot.billing;

import com.android.billingclient.api.p;
import com.google.common.base.Function;

final class PurchaseSkuFunction implements Function {
    @Override
    public final Object apply(Object obj) {
        return ((p) obj).a();
    }
}
