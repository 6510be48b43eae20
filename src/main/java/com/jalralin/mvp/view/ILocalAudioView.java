/*
 * Declares the device-music page's audio list, with its selected and playing rows and a favourite
 * flag. Unlike most views here it extends nothing.
 */
package com.jalralin.mvp.view;

import com.jalralin.instashot.data.MediaItem;

import java.util.List;

/**
 * View of LocalAudioPresenter.
 */
public interface ILocalAudioView {
    void showAudioList(List<MediaItem> list);
    void setSelectedItem(int position);
    int getPlayingPosition();
    void setPlayingItem(int state);
    void scrollToPosition(int position);
    /**
     * favorite is a boxed Boolean, so callers may pass null.
     */
    void setFavoriteState(Boolean favorite);
}
