// Stand-in for the promotion SDK's interstitial-ad listener, which no registry serves.
package com.cc.promote.listener;

public interface AdListener {
    void onAdLoaded();

    void onAdClicked();

    void onAdClosed();

    void onAdFailed();
}
