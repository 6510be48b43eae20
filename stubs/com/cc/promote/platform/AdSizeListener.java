// Stand-in for the promotion SDK's ad size callback, which no registry serves.
package com.cc.promote.platform;

import android.view.View;

public interface AdSizeListener {
    void onSizeReady(View adView);
}
