/*
 * Runnable that detaches the current banner ad through the MoPubBannerManager singleton when it
 * runs.
 */
package com.jalralin.instashot;

import com.jalralin.advertisement.card.MoPubBannerManager;

final class VideoResultAdRunnable implements Runnable {
    final VideoResultActivity activity;

    VideoResultAdRunnable(VideoResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        MoPubBannerManager.getInstance().detachBanner();
    }
}
