package com.jalralin.mvp.presenter2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.cc.promote.NativeAd;
import com.jalralin.advertisement.BannerAdLayout;
import com.jalralin.baseutils.utils.FileUtils;
import com.jalralin.instashot.BaseActivity;
import com.jalralin.instashot.data.ActivityHolder;
import com.jalralin.instashot.store.album.AlbumListItem;
import com.jalralin.instashot.store.element.AudioItem;
import com.jalralin.mvp.view.AlbumFavoriteView;
import com.jalralin.room.entity.FavoriteEntity;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The favourite tracks kept in Album.db: previews one, downloads a store track that is not on the
 * device, and takes one out of the favourites. Play states are 3 playing and 2 paused.
 */
public final class AlbumDetailsPresenter2 extends BaseAlbumDetailsPresenter<AlbumFavoriteView> {
    private List<FavoriteEntity> favorites = new ArrayList<>();

    public AlbumDetailsPresenter2(AlbumFavoriteView view) {
        super(view);
    }

    @Override
    public void onCreate(Intent intent, Bundle arguments, Bundle savedInstanceState) {
        super.onCreate(intent, arguments, savedInstanceState);
        view.showProgressBar(true);
        disposables.add(Observable.fromCallable(database::getAll)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(list -> {
                    // The view's list is this list, so a row it removes leaves this list too.
                    favorites = list;
                    view.showProgressBar(false);
                    view.showMusicList(list);
                }));
    }

    /**
     * A tapped favourite. One whose file has gone from the device leaves the favourites and the
     * user is told; any other is accepted, and plays or pauses when it is on the device.
     */
    public final boolean processSelectedMediaItem(FavoriteEntity item, int position) {
        if (!item.isNeedDownload() && !FileUtils.exists(item.mFilePath)) {
            disposables.add(Observable.fromCallable(() -> database.delete(item))
                    .subscribeOn(Schedulers.io())
                    .subscribe());
            pausePlayback();
            view.onItemRemoved(position);
            view.showMusicianDialog();
            return false;
        }
        view.onFavoriteChanged(true);
        if (!item.isNeedDownload()) {
            playOrPause(item.mFilePath);
        }
        return true;
    }

    /** Downloads the favourite when it is a store track not on the device. */
    public final void onItemClicked(FavoriteEntity item) {
        if (item != null && item.isNeedDownload()) {
            processDownloadMediaItem(new AudioItem(context, item));
        }
    }

    public final void processDownloadMediaItem(AudioItem item) {
        storeClient.downloadItem(item);
    }

    /** Asks the current screen for a rewarded ad; its reward comes back as a ZeroMarker. */
    public final void showRewardedAd(AudioItem item) {
        if (ActivityHolder.currentActivity instanceof BaseActivity) {
            ((BaseActivity) ActivityHolder.currentActivity).showRewardedAd();
        }
    }

    public final NativeAd getNativeAd(Activity activity, BannerAdLayout adLayout, String adUnitId) {
        return loadNativeAd(activity, adLayout, adUnitId, "MusicFavorite", adUnitId);
    }

    @Override
    protected void onAdDismissed() {
        view.hideBannerAd();
    }

    /** Takes the track out of the favourites, or puts it back. */
    public final void toggleFavorite(FavoriteEntity item) {
        if (item != null) {
            toggleFavorite(item.mFilePath, item, favorite -> view.onFavoriteChanged(favorite));
        }
    }

    public final void copyMusicInfo(FavoriteEntity item) {
        AlbumDetailsPresenter.copyMusicInfo(context, item.mName, item.mNameFormat, item.mSource);
    }

    @Override
    int indexOf(AlbumListItem item) {
        for (int i = 0; i < favorites.size(); i++) {
            if (TextUtils.equals(favorites.get(i).mFilePath, item.getLocalPath())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    int getSelectedPosition() {
        return view.getSelectedPosition();
    }

    @Override
    void updatePlayState(int playState) {
        view.updatePlayState(playState);
    }

    @Override
    void showDownloadProgress(int progress, int position) {
        view.onDownloadProgress(progress, position);
    }

    @Override
    void refreshItem(int position) {
        view.onItemChanged(position);
    }

    @Override
    void showDownloadError() {
        view.showRetryButton();
    }

    @Override
    public String getLogTag() {
        return "AlbumDetailsPresenter2";
    }
}
