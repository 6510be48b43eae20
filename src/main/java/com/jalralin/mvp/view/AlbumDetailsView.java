/*
 * Screen of one album's tracks, fed by AlbumDetailsPresenter with the list, the play state, the
 * favourite icon and download progress by list position.
 */
package com.jalralin.mvp.view;

import com.jalralin.instashot.store.element.AudioItem;
import com.jalralin.mvp.view2.BaseView;

import java.util.List;

/**
 * The track list of one album.
 */
public interface AlbumDetailsView extends BaseView {
    void showProgressBar(boolean show);
    void showMusicList(List<AudioItem> musicList);
    int getSelectedPosition();
    void setSelectedPosition(int position);
    /**
     * playState is 3 while a preview plays, and 2 once it is paused or has ended.
     */
    void updatePlayState(int playState);
    void setFavoriteIcon(Boolean isFavorite);
    void showDownloadProgress(int downloadProgress, int position);
    void refreshItem(int position);
    void showDownloadError();
}
