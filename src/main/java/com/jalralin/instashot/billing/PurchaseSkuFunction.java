package com.jalralin.instashot.billing;

import com.android.billingclient.api.p;
import com.google.a.a.b_2;

final class PurchaseSkuFunction implements b_2 {
    @Override
    public final Object a(Object obj) {
        return ((p) obj).a();
    }
}
