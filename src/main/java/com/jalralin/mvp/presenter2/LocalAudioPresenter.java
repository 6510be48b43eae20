/*
 * Lists the audio files found by AudioLoaderThread with an AudioFileFilter, previews one at a time
 * with an AudioPlayer and tracks favourites in an AlbumRepository. The list is loaded on a new
 * loader thread on every resume and whenever the page becomes visible, and arrives in
 * onAudioLoaded. A selected path goes through processSelectedItem, which either toggles pause and
 * play on the current path or loads a new one. It then asks the repository on an io thread whether
 * the path is a favourite. The Rx subscriptions are collected and cleared in onDestroy, which also
 * releases the player.
 */
package com.jalralin.mvp.presenter2;

import io.reactivex.Observable;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.jalralin.appconfig.FileSizeUtils;
import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.instashot.data.MediaItem;
import com.jalralin.mvp.presenter.BasePresenter;
import com.jalralin.mvp.view.ILocalAudioView;
import com.jalralin.playback.AudioPlayer;
import com.jalralin.room.AlbumRepository;
import com.jalralin.shotgallery.loader.AudioFileFilter;
import com.jalralin.shotgallery.loader.AudioLoaderThread;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import tv.danmaku.ijk.media.player.b_2;

public final class LocalAudioPresenter extends BasePresenter<ILocalAudioView>
        implements AudioLoaderThread.Callback, b_2.e {
    private static final String TAG = "LocalAudioPresenter";

    /**
     * Row restored from the bundle, -1 when none; onCreate selects it and onAudioLoaded scrolls to
     * it.
     */
    private int selectedItemIndex = -1;
    /**
     * Path last passed to processSelectedItem; null until the first selection.
     */
    private String playPath;
    /**
     * Holds the Rx subscriptions from toggleFavorite and processSelectedItem so onDestroy can
     * dispose of any still running.
     */
    private final io.reactivex.disposables.CompositeDisposable disposables = new io.reactivex.disposables.CompositeDisposable();
    private AudioPlayer audioPlayer;
    /**
     * Package-private so ExistsEmitter and ToggleFavoriteEmitter can query it from an io thread.
     */
    AlbumRepository database;

    public LocalAudioPresenter(final ILocalAudioView view) {
        super(view);
        // The player is created once per presenter, with this presenter as its listener, and is
        // released only in onDestroy.
        this.audioPlayer = new AudioPlayer();
        this.audioPlayer.init();
        this.audioPlayer.setListener(this);
        this.database = AlbumRepository.getInstance(this.context);
    }

    @Override
    public void onCreate(final Intent intent, final Bundle savedInstanceState, final Bundle persistentState) {
        super.onCreate(intent, savedInstanceState, persistentState);

        if (this.selectedItemIndex != -1) {
            ((ILocalAudioView) this.view).setSelectedItem(this.selectedItemIndex);
        }
        ((ILocalAudioView) this.view).setPlayingItem(2);
    }

    @Override
    public void onSaveInstanceState(final Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Saves the view's playing position rather than selectedItemIndex, so after recreation the
        // row that was playing becomes the selected one.
        bundle.putInt("mCurrentSelectedItem", ((ILocalAudioView) this.view).getPlayingPosition());
    }

    @Override
    public void onRestoreInstanceState(final Bundle bundle) {
        super.onRestoreInstanceState(bundle);
        this.selectedItemIndex = bundle.getInt("mCurrentSelectedItem", -1);
    }

    @Override
    public void onResume() {
        super.onResume();
        // A new loader thread starts on every resume, so the list is rebuilt each time the screen
        // returns.
        new AudioLoaderThread(this.context, new AudioFileFilter(), this).start();
    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.audioPlayer != null) {
            this.audioPlayer.pause();
            ((ILocalAudioView) this.view).setPlayingItem(2);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing disposes of pending favourite lookups, so their consumers do not reach the view
        // after destroy.
        this.disposables.clear();
        if (this.audioPlayer != null) {
            this.audioPlayer.release();
            ((ILocalAudioView) this.view).setPlayingItem(2);
        }
    }

    /** The page came into view in the music pager: the device's audio is read again. */
    public final void onFragmentVisible() {
        new AudioLoaderThread(this.context, new AudioFileFilter(), this).start();
    }

    /** The page left the view: the preview pauses. */
    public final void onFragmentInvisible() {
        if (this.audioPlayer != null) {
            this.audioPlayer.pause();
            ((ILocalAudioView) this.view).setPlayingItem(2);
        }
    }

    /**
     * A null item is ignored; otherwise the repository is updated on an io thread and the new
     * state is set on the view on the main thread.
     */
    public final void toggleFavorite(final MediaItem mediaItem) {
        if (mediaItem != null) {
            this.disposables.add(Observable.create(new ToggleFavoriteEmitter(this, mediaItem))

                    .subscribeOn(io.reactivex.schedulers.Schedulers.io())

                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())

                    .subscribe(new FavoriteResultConsumer(this)));
        }
    }

    @Override
    public void onAudioLoaded(final TreeMap<String, List<MediaItem>> treeMap) {
        if (treeMap != null) {
            final ArrayList<MediaItem> list = new ArrayList<MediaItem>();
            // An entry built from null and 101 is placed first, ahead of the loaded items.
            list.add(new MediaItem(null, 101));
            // Groups are flattened in TreeMap key order; a null map leaves the view's list
            // untouched.
            final Iterator<Map.Entry<String, List<MediaItem>>> iterator = treeMap.entrySet().iterator();
            while (iterator.hasNext()) {
                list.addAll(iterator.next().getValue());
            }
            ((ILocalAudioView) this.view).showAudioList(list);
            ((ILocalAudioView) this.view).scrollToPosition(this.selectedItemIndex);
        }
    }

    /**
     * Selecting the same path again toggles between pause and play, and a different path is loaded
     * and started. Either way the path is remembered and its favourite state is looked up again.
     */
    public final void processSelectedItem(final String playPath) {
        final ILocalAudioView audioView;
        // This block only builds a log line; if the size lookup throws, the error is printed and
        // playback still proceeds.
        try {
            final StringBuilder sb = new StringBuilder();
            sb.append("processSelectedItem, playBackPath=");
            sb.append(playPath);
            sb.append(", fileSize=");
            sb.append(FileSizeUtils.getFileSize(playPath));
            LogUtils.e(TAG, sb.toString());
        }

        catch (Throwable t) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(t);
        }

        // TextUtils.equals treats two nulls as equal, so a first call with a non-null path always
        // takes the load branch.
        if (TextUtils.equals(this.playPath, playPath)) {
            if (this.audioPlayer.isPlaying()) {
                this.audioPlayer.pause();
                audioView = (ILocalAudioView) this.view;
                audioView.setPlayingItem(2);
            } else {
                this.audioPlayer.start();
                audioView = (ILocalAudioView) this.view;
                audioView.setPlayingItem(3);
            }
        } else {
            this.audioPlayer.load(playPath, 36000000000L);
            this.audioPlayer.start();
            audioView = (ILocalAudioView) this.view;
            audioView.setPlayingItem(3);
        }
        this.playPath = playPath;
        // The favourite check runs on an io thread, and BooleanResultConsumer applies its result
        // on the main thread.
        this.disposables.add(Observable.create(new ExistsEmitter(this, playPath))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new BooleanResultConsumer(this)));
    }

    /**
     * Sets playing item 2 on the view and rewinds the player to 0, so a later start on the same
     * path plays from the beginning.
     */
    @Override
    public void b(final b_2 player) {
        ((ILocalAudioView) this.view).setPlayingItem(2);
        this.audioPlayer.seekTo(0L);
    }

    public final boolean isAudioPlaying() {
        return this.audioPlayer != null && this.audioPlayer.isPlaying();
    }

    @Override
    public String getLogTag() {
        return "LocalAudioPresenter";
    }
}
