// Stand-in for the promotion SDK's native-ad listener, which no registry serves.
package com.cc.promote.ads;

public interface AdListener {
    void onAdDismissed();

    void onAdClicked();
}
