package com.jalralin.mvp.view;

import android.graphics.Rect;
import android.net.Uri;

import com.jalralin.instashot.common.MediaClip;

/**
 * The video gallery.
 */
public interface GalleryView extends PlayerView {
    void onLoadFailed(int index);
    void onVideoLoaded(int index, MediaClip clip);
    void onLoadFinished();
    void onLocalPathResolved(Uri uri, String path);
    void showError(int errorCode);
    void onImportFinished(int filterId, int openImgCount);
    void onImportFailed(int failReason);
    void onProgressChanged(int progress, int failReason);
    void setItemData(int position, MediaClip data);
    void removeItemAt(int index);
    void setSelectedCount(int count);
    Rect getRect();
    void onShowUri(Uri uri, String path);
    void sendPreviewClose();
    void showPreviewFragment();
    void finishOrReturn();
}
