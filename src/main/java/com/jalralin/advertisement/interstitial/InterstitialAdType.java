/*
 * Lists the interstitial requests; the unlock and watermark ones are served from the two
 * after-save slots.
 */
package com.jalralin.advertisement.interstitial;

public enum InterstitialAdType {
    AD_TYPE_PHOTO_AFTER_SAVE,
    AD_TYPE_VIDEO_AFTER_SAVE,
    AD_TYPE_REMOVE_WATERMARK,
    AD_TYPE_PHOTO_UNLOCK_STICKERS,
    AD_TYPE_VIDEO_UNLOCK_STICKERS
}
