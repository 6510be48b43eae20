package com.jalralin.instashot.callback;

import android.net.Uri;

/**
 * What the gallery's views ask of the gallery screen.
 */
public interface GalleryCallback {
    /**
     * A file was picked; add asks for the preview to be shown while it loads.
     */
    void onGallerySelectChanged(Uri uri, boolean add);

    /**
     * A pick that is still loading was dropped.
     */
    void onUriSelected(Uri uri);

    void showPreviewFragment();

    /**
     * The picks are confirmed: count clips from firstIndex on.
     */
    void onImportFinished(int firstIndex, int count);

    void finishOrReturn();

    void selectFromGallery();
}
