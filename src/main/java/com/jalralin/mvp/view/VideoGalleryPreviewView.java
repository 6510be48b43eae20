/*
 * Binds IBaseVideoView to VideoGalleryPreviewPresenter and declares the trim view of one gallery
 * clip. It covers start and end progress as floats, the trim duration, a position text and a
 * too-short hint. It also reports the player's rect and a host context, and is told when the clip
 * at an index has been trimmed.
 */
package com.jalralin.mvp.view;

import android.content.Context;
import android.graphics.Rect;

import com.jalralin.instashot.common.MediaClip;
import com.jalralin.mvp.presenter2.VideoGalleryPreviewPresenter;

/**
 * The preview of one gallery video, where it is trimmed before import.
 */
public interface VideoGalleryPreviewView extends IBaseVideoView<VideoGalleryPreviewPresenter> {
    void setPlayerEmpty(boolean empty);
    void setTrimEnabled(boolean enabled);
    void showError(int errorCode);
    void setStartProgress(float progress);
    void setEndProgress(float progress);
    void setTrimDuration(long duration);
    void setPositionText(String text);
    void showTooShortHint(boolean show);
    void removeFragment(Class cls);
    Rect getPlayerView();
    void setClip(MediaClip clip);
    void setPlayIcon(int resId);
    Context getHostContext();
    void onClipTrimmed(int index);
}
