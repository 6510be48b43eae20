package com.jalralin.instashot.stickermodel;

import android.net.Uri;

/**
 * One of the user's own stickers, kept by the address of its image.
 */
public class BaseStickerModel {
    private final Uri uri;

    private BaseStickerModel(Uri uri) {
        this.uri = uri;
    }

    public static BaseStickerModel create(Uri uri) {
        return new BaseStickerModel(uri);
    }
}
