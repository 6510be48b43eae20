package com.jalralin.mvp.presenter2;

import android.content.Intent;
import android.os.Bundle;

import com.jalralin.instashot.albumpack.OnlineStoreClient;
import com.jalralin.instashot.albumpack.ProgressListener;
import com.jalralin.mvp.presenter.BasePresenter;
import com.jalralin.mvp.view.AlbumWallView;
import com.jalralin.room.AlbumRepository;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Shows the store's albums, refreshing the store as the wall opens, and the number of favourites
 * in the header.
 */
public final class AlbumWallPresenter extends BasePresenter<AlbumWallView> implements ProgressListener {
    private final OnlineStoreClient storeClient;
    private final AlbumRepository database;
    private final CompositeDisposable disposables = new CompositeDisposable();

    public AlbumWallPresenter(AlbumWallView view) {
        super(view);
        storeClient = OnlineStoreClient.getInstance();
        database = AlbumRepository.getInstance(context);
        storeClient.addListener(this);
    }

    @Override
    public void onCreate(Intent intent, Bundle arguments, Bundle savedInstanceState) {
        super.onCreate(intent, arguments, savedInstanceState);
        view.showAlbums(storeClient.getMusicItems());
        loadAlbumCount();
        storeClient.refresh();
    }

    /** Type 5 is the music packs: they are loaded, so the wall shows them. */
    @Override
    public void onProgressChanged(int type) {
        if (type == 5) {
            view.showAlbums(storeClient.getMusicItems());
            loadAlbumCount();
        }
    }

    /** Counts the favourites on an io thread and shows the count in the header. */
    public final void loadAlbumCount() {
        disposables.add(Observable.fromCallable(database::getCount)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(count -> view.updateHeader(count)));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        storeClient.removeListener(this);
        disposables.clear();
    }

    @Override
    public String getLogTag() {
        return "AlbumWallPresenter";
    }
}
