// Stand-in for Play Billing's SkuDetailsResponseListener, which no registry serves.
package com.android.billingclient.api;

import java.util.List;

public interface t {
    // onSkuDetailsResponse
    void a(int responseCode, List<r> skuDetailsList);
}
