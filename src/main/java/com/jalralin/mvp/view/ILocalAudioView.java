package com.jalralin.mvp.view;

import com.jalralin.instashot.data.MediaItem;

import java.util.List;

/**
 * View of LocalAudioPresenter.
 */
public interface ILocalAudioView {
    void setSelectedPosition(int position);
    void setPlaybackState(int state);
    int getSelectedPosition();
    void setAudioList(List<MediaItem> list);
    void scrollToPosition(int position);
    void setFavorite(Boolean favorite);
}
