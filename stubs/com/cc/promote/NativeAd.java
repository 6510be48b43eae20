// Stand-in for the promotion SDK's native ad, which no registry serves: a load never fills, so
// the container stays as it is and the listener is never called.
package com.cc.promote;

import android.app.Activity;
import android.view.ViewGroup;

import com.cc.promote.ads.AdListener;

import java.util.Map;

public class NativeAd {
    public void load(Activity activity, String adUnitId, Map<String, Object> settings, ViewGroup adContainer, AdListener listener) {
    }

    public void release() {
    }
}
