package com.jalralin.mvp.presenter2;

import android.text.TextUtils;

import com.jalralin.instashot.albumpack.OnlineStoreClient;
import com.jalralin.instashot.albumpack.PackListener;
import com.jalralin.instashot.store.album.AlbumListItem;
import com.jalralin.mvp.presenter.BasePresenter;
import com.jalralin.playback.AudioPlayer;
import com.jalralin.room.AlbumRepository;
import com.jalralin.room.entity.FavoriteEntity;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import tv.danmaku.ijk.media.player.b_2;

/**
 * What the album's track list and the favourites list share: previews a track on the device,
 * follows the store client's downloads of the listed tracks, and keeps a track in or out of the
 * favourites. Play states are 3 playing and 2 paused.
 */
public abstract class BaseAlbumDetailsPresenter<V> extends BasePresenter<V> implements PackListener, b_2.e {
    final OnlineStoreClient storeClient;
    final AlbumRepository database;
    final CompositeDisposable disposables = new CompositeDisposable();
    final AudioPlayer audioPlayer;
    private String playPath;
    private int playState = 2;

    BaseAlbumDetailsPresenter(V view) {
        super(view);
        storeClient = OnlineStoreClient.getInstance();
        database = AlbumRepository.getInstance(context);
        audioPlayer = new AudioPlayer();
        audioPlayer.init();
        audioPlayer.setListener(this);
        storeClient.addUpdateListener(this);
    }

    /** The list's position of the track, or -1. */
    abstract int indexOf(AlbumListItem item);

    abstract int getSelectedPosition();

    abstract void updatePlayState(int playState);

    abstract void showDownloadProgress(int progress, int position);

    abstract void refreshItem(int position);

    abstract void showDownloadError();

    /** Plays the track at path, or pauses it when it is the one playing. */
    final void playOrPause(String path) {
        if (TextUtils.equals(playPath, path) && audioPlayer.isPlaying()) {
            pausePlayback();
        } else {
            if (!TextUtils.equals(playPath, path)) {
                audioPlayer.load(path, 36000000000L);
            }
            audioPlayer.start();
            playState = 3;
            updatePlayState(playState);
        }
        playPath = path;
    }

    public final void pausePlayback() {
        audioPlayer.pause();
        playState = 2;
        updatePlayState(playState);
    }

    public final int getPlayState() {
        return playState;
    }

    /** Takes the favourite at path out of the favourites, or puts it in; tells whether it is one now. */
    final void toggleFavorite(String path, FavoriteEntity favorite, Consumer<Boolean> onChanged) {
        disposables.add(Observable.fromCallable(() -> {
            boolean contains = database.contains(path);
            if (contains) {
                database.delete(favorite);
            } else {
                database.insert(favorite);
            }
            return !contains;
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(onChanged));
    }

    @Override
    public void onDownloadStarted(AlbumListItem item) {
        onDownloadProgress(item, 0);
    }

    @Override
    public void onDownloadProgress(AlbumListItem item, int progress) {
        int position = indexOf(item);
        if (position >= 0) {
            showDownloadProgress(progress, position);
        }
    }

    @Override
    public void onDownloadFinished(AlbumListItem item) {
        int position = indexOf(item);
        if (position >= 0) {
            refreshItem(position);
        }
    }

    @Override
    public void onDownloadFailed(AlbumListItem item) {
        // Only the selected track's panel has the retry button.
        int position = indexOf(item);
        if (position >= 0 && position == getSelectedPosition()) {
            showDownloadError();
        }
    }

    /** The preview reached its end: it waits at the start. */
    @Override
    public void b(b_2 player) {
        playState = 2;
        updatePlayState(playState);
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
}
