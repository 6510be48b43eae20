/*
 * Declares how the gallery's item list, selected count and import and preview outcomes are pushed
 * to it. The gallery also keeps the player frame and loading state of PlayerView.
 */
package com.jalralin.mvp.view;

import android.net.Uri;

import com.jalralin.instashot.common.MediaClip;

/**
 * The video gallery.
 */
public interface GalleryView extends PlayerView {
    void onImportFailed(int failReason);
    void setItemData(int position, MediaClip data);
    void removeItemAt(int index);
    void setSelectedCount(int count);
    void onShowUri(Uri uri, String path);
    void sendPreviewClose();
}
