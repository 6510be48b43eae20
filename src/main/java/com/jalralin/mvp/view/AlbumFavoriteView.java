/*
 * Favourites page fed by AlbumDetailsPresenter2: the list from Album.db, the play state, download
 * progress, a retry button and the favourite mark.
 */
package com.jalralin.mvp.view;

import com.jalralin.mvp.view2.BaseView;
import com.jalralin.room.entity.FavoriteEntity;

import java.util.List;

/**
 * The favourite tracks page.
 */
public interface AlbumFavoriteView extends BaseView {
    void showProgressBar(boolean show);
    void showMusicList(List<FavoriteEntity> albumItems);
    int getSelectedPosition();
    void selectItem(int position);
    void updatePlayState(int playState);
    void onFavoriteChanged(Boolean favorite);
    /**
     * Follows a tap on a favourite whose file has gone from the device; the entity is being
     * deleted from Album.db at the same time.
     */
    void onItemRemoved(int position);
    void hideBannerAd();
    void showBannerAd();
    void showMusicianDialog();
    void onDownloadProgress(int progress, int adapterPosition);
    void onItemChanged(int adapterPosition);
    void showRetryButton();
}
