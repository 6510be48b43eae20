// Stand-in for the promotion SDK's interstitial ad, which no registry serves: it never fills.
package com.cc.promote;

import android.content.Context;

public class PromoteAd {
    public boolean isLoaded() {
        return false;
    }

    // Returns whether the ad was shown.
    public boolean show(Context context) {
        return false;
    }
}
