package com.jalralin.mvp.presenter2;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.cc.promote.NativeAd;
import com.jalralin.advertisement.BannerAdLayout;
import com.jalralin.baseutils.utils.FileUtils;
import com.jalralin.instashot.BaseActivity;
import com.jalralin.instashot.albumpack.OnlineStoreClient;
import com.jalralin.instashot.albumpack.PackListener;
import com.jalralin.instashot.data.ActivityHolder;
import com.jalralin.instashot.store.album.AlbumListItem;
import com.jalralin.instashot.store.element.AudioItem;
import com.jalralin.mvp.presenter.BasePresenter;
import com.jalralin.mvp.view.AlbumFavoriteView;
import com.jalralin.playback.AudioPlayer;
import com.jalralin.room.AlbumRepository;
import com.jalralin.room.entity.FavoriteEntity;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;
import tv.danmaku.ijk.media.player.b_2;

/**
 * The favourite tracks kept in Album.db: previews one, downloads a store track that is not on the
 * device, and takes one out of the favourites. Play states are 3 playing and 2 paused.
 */
public final class AlbumDetailsPresenter2 extends BasePresenter<AlbumFavoriteView> implements PackListener, b_2.e {
    private final OnlineStoreClient storeClient;
    private final AlbumRepository database;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private final AudioPlayer audioPlayer;
    private List<FavoriteEntity> favorites = new ArrayList<>();
    private String playPath;
    private int playState = 2;

    public AlbumDetailsPresenter2(AlbumFavoriteView view) {
        super(view);
        storeClient = OnlineStoreClient.getInstance();
        database = AlbumRepository.getInstance(context);
        audioPlayer = new AudioPlayer();
        audioPlayer.init();
        audioPlayer.setListener(this);
        storeClient.addUpdateListener(this);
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
            if (TextUtils.equals(playPath, item.mFilePath) && audioPlayer.isPlaying()) {
                pausePlayback();
            } else {
                if (!TextUtils.equals(playPath, item.mFilePath)) {
                    audioPlayer.load(item.mFilePath, 36000000000L);
                }
                audioPlayer.start();
                playState = 3;
                view.updatePlayState(playState);
            }
            playPath = item.mFilePath;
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

    public final void pausePlayback() {
        audioPlayer.pause();
        playState = 2;
        view.updatePlayState(playState);
    }

    public final int getPlayState() {
        return playState;
    }

    /** Takes the track out of the favourites, or puts it back. */
    public final void toggleFavorite(FavoriteEntity item) {
        if (item != null) {
            disposables.add(Observable.fromCallable(() -> {
                boolean contains = database.contains(item.mFilePath);
                if (contains) {
                    database.delete(item);
                } else {
                    database.insert(item);
                }
                return !contains;
            }).subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(favorite -> view.onFavoriteChanged(favorite)));
        }
    }

    public final void copyMusicInfo(FavoriteEntity item) {
        AlbumDetailsPresenter.copyMusicInfo(context, item.mName, item.mNameFormat, item.mSource);
    }

    private int indexOf(AlbumListItem item) {
        for (int i = 0; i < favorites.size(); i++) {
            if (TextUtils.equals(favorites.get(i).mFilePath, item.getLocalPath())) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void onDownloadStarted(AlbumListItem item) {
        onDownloadProgress(item, 0);
    }

    @Override
    public void onDownloadProgress(AlbumListItem item, int progress) {
        int position = indexOf(item);
        if (position >= 0) {
            view.onDownloadProgress(progress, position);
        }
    }

    @Override
    public void onDownloadFinished(AlbumListItem item) {
        int position = indexOf(item);
        if (position >= 0) {
            view.onItemChanged(position);
        }
    }

    @Override
    public void onDownloadFailed(AlbumListItem item) {
        // Only the selected track's panel has the retry button.
        int position = indexOf(item);
        if (position >= 0 && position == view.getSelectedPosition()) {
            view.showRetryButton();
        }
    }

    /** The preview reached its end: it waits at the start. */
    @Override
    public void b(b_2 player) {
        playState = 2;
        view.updatePlayState(playState);
        audioPlayer.seekTo(0L);
    }

    @Override
    public void onPause() {
        super.onPause();
        pausePlayback();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        storeClient.removeUpdateListener(this);
        disposables.clear();
        audioPlayer.release();
    }

    @Override
    public String getLogTag() {
        return "AlbumDetailsPresenter2";
    }
}
