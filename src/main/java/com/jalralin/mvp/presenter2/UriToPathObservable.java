/*
 * First stage of the load chain. It resolves the Uri to a file path with
 * ScreenUtils.getPathFromUri and emits that path. Because onCreate applies subscribeOn, this runs
 * on the io scheduler.
 */
package com.jalralin.mvp.presenter2;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import android.net.Uri;

import com.jalralin.appconfig.ScreenUtils;

final class UriToPathObservable implements ObservableOnSubscribe<String> {
    final VideoPreviewPresenter2 presenter;
    final Uri uri;

    UriToPathObservable(VideoPreviewPresenter2 presenter, Uri uri) {
        this.presenter = presenter;
        this.uri = uri;
    }

    @Override
    public void subscribe(ObservableEmitter<String> emitter) throws Exception {
        emitter.onNext(ScreenUtils.getPathFromUri(presenter.context, uri));
    }
}
