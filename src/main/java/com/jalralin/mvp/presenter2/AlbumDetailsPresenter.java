package com.jalralin.mvp.presenter2;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.jalralin.baseutils.utils.StringUtils;
import com.jalralin.instashot.store.album.AlbumListItem;
import com.jalralin.instashot.store.element.AlbumItem;
import com.jalralin.instashot.store.element.AudioItem;
import com.jalralin.mvp.view.AlbumDetailsView;
import com.jalralin.room.entity.FavoriteEntity;
import com.video.nin.cut.face.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * The tracks of the album picked on the wall ("Key.Selected.Store.Music"): previews a track,
 * downloads it with the store client, and keeps it in or out of the favourites. Play states are 3
 * playing and 2 paused.
 */
public final class AlbumDetailsPresenter extends BaseAlbumDetailsPresenter<AlbumDetailsView> {
    private List<AudioItem> audios = new ArrayList<>();

    public AlbumDetailsPresenter(AlbumDetailsView view) {
        super(view);
    }

    @Override
    public void onCreate(Intent intent, Bundle arguments, Bundle savedInstanceState) {
        super.onCreate(intent, arguments, savedInstanceState);
        int index = arguments != null ? arguments.getInt("Key.Selected.Store.Music", -1) : -1;
        List<AlbumListItem> albums = storeClient.getMusicItems();
        if (index >= 0 && index < albums.size()) {
            AlbumItem album = albums.get(index).asAlbum();
            audios = album.audios;
            view.showMusicList(audios);
        }
    }

    /** A tapped track: a track on the device plays, or pauses when it is the one playing. */
    public final void selectAudio(AudioItem item) {
        if (item.needsDownload()) {
            pausePlayback();
        } else {
            playOrPause(item.getFilePath());
        }
        disposables.add(Observable.fromCallable(() -> database.contains(item.getLocalPath()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(favorite -> view.setFavoriteIcon(favorite)));
    }

    /** The download of a track was confirmed. */
    public final void selectMusic(AudioItem item) {
        downloadMusic(item);
    }

    public final void downloadMusic(AudioItem item) {
        if (item != null && item.needsDownload()) {
            storeClient.downloadItem(item);
        }
    }

    public final void retryDownload(AudioItem item) {
        downloadMusic(item);
    }

    /** Adds the track to the favourites, or takes it out when it is one. */
    public final void toggleFavorite(AudioItem item) {
        if (item != null) {
            toggleFavorite(item.getLocalPath(), toFavorite(item), favorite -> view.setFavoriteIcon(favorite));
        }
    }

    /** Puts the track's credits, as the panel shows them, on the clipboard. */
    public final void copyMusicInfo(AudioItem item) {
        copyMusicInfo(context, item.name, item.nameFormat, item.musician);
    }

    static void copyMusicInfo(Context context, String name, String nameFormat, String musician) {
        String music = String.format(Locale.ENGLISH, "%s: %s",
                StringUtils.capitalize(context.getResources().getString(R.string.music)),
                String.format(Locale.ENGLISH, nameFormat, name));
        String credit = musician.startsWith("http") ? String.format(Locale.ENGLISH, "URL: %s", musician)
                : String.format(Locale.ENGLISH, "%s: %s",
                StringUtils.capitalize(context.getResources().getString(R.string.musician)), musician);
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText(null, music + "\n" + credit));
    }

    /** A favourite of a store track: its source is kept in mPreview, its musician in mSource. */
    static FavoriteEntity toFavorite(AudioItem item) {
        FavoriteEntity favorite = new FavoriteEntity();
        favorite.mFilePath = item.getLocalPath();
        favorite.mId = item.id;
        favorite.mSource = item.musician;
        favorite.mCover = item.cover;
        favorite.mName = item.name;
        favorite.mAlbum = item.album;
        favorite.mArtist = item.author;
        favorite.mPreview = item.source;
        favorite.mDuration = item.duration;
        favorite.mNameFormat = item.nameFormat;
        favorite.mIsOnlineFile = true;
        return favorite;
    }

    @Override
    int indexOf(AlbumListItem item) {
        return audios.indexOf(item);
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
        view.showDownloadProgress(progress, position);
    }

    @Override
    void refreshItem(int position) {
        view.refreshItem(position);
    }

    @Override
    void showDownloadError() {
        view.showDownloadError();
    }

    @Override
    public String getLogTag() {
        return "AlbumDetailsPresenter";
    }
}
