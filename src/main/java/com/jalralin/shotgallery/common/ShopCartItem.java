package com.jalralin.shotgallery.common;

import android.net.Uri;

import com.jalralin.appconfig.ScreenUtils;
import com.jalralin.instashot.common.MediaClip;
import com.jalralin.instashot.data.MediaItem;

/**
 * One pick in the gallery's cart: the picked file, its uri and, once loaded, its clip. An entry
 * made from a uri is loading until finishLoading.
 */
public final class ShopCartItem {
    private Uri uri;
    private MediaItem mediaItem;
    private MediaClip clip;
    private boolean loading;

    public ShopCartItem(MediaItem mediaItem) {
        this.mediaItem = mediaItem;
        this.uri = ScreenUtils.getUriFromPath(mediaItem.getPath());
    }

    public ShopCartItem(Uri uri) {
        this.uri = uri;
        this.loading = true;
    }

    public final Uri getUri() {
        return uri;
    }

    public final MediaItem getMediaItem() {
        return mediaItem;
    }

    public final void setMediaItem(MediaItem mediaItem) {
        this.mediaItem = mediaItem;
    }

    public final MediaClip getClip() {
        return clip;
    }

    public final void setClip(MediaClip clip) {
        this.clip = clip;
    }

    public final boolean isLoading() {
        return loading;
    }

    public final void finishLoading() {
        loading = false;
    }
}
