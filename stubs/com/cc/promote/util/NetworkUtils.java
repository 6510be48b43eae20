// Stand-in for the promotion SDK's other network check, which no registry serves: the same
// check as com.cc.promote.utils.NetworkUtils.
package com.cc.promote.util;

import android.content.Context;

public final class NetworkUtils {
    private NetworkUtils() {
    }

    public static boolean isNetworkAvailable(Context context) {
        return com.cc.promote.utils.NetworkUtils.isNetworkAvailable(context);
    }
}
