/*
 * Observable source for a picked video Uri. Each subscription resolves the Uri through
 * presenter.getVideoPath on the subscribing thread and emits that path as its only item.
 */
package com.jalralin.mvp.presenter2;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import android.net.Uri;

final class VideoUriSubscriber implements ObservableOnSubscribe<String> {

    final VideoEditPresenter presenter;
    final Uri uri;

    VideoUriSubscriber(VideoEditPresenter presenter, Uri uri) {
        this.presenter = presenter;
        this.uri = uri;
    }

    @Override
    public final void subscribe(ObservableEmitter<String> emitter) throws Exception {
        emitter.onNext(presenter.getVideoPath(uri));
    }
}
