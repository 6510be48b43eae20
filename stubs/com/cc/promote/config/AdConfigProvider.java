// Stand-in for the promotion SDK's remote config, which no registry serves: no config is ever
// fetched, so there is no config text and the GDPR region is not known (0).
package com.cc.promote.config;

import android.content.Context;

public final class AdConfigProvider {
    private AdConfigProvider() {
    }

    public static String getConfigJson(Context context) {
        return null;
    }

    // 1 marks a GDPR region.
    public static int getGdprRegion(Context context) {
        return 0;
    }
}
