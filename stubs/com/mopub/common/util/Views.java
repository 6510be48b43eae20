// Stand-in for MoPub's view helper, which no registry serves.
package com.mopub.common.util;

import android.view.View;
import android.view.ViewGroup;

public final class Views {
    private Views() {
    }

    public static void removeFromParent(View view) {
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }
}
