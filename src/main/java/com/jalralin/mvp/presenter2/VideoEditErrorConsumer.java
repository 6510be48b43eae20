/*
 * RxJava error consumer that casts the received object to Throwable and passes it to the
 * presenter's reportLoadError.
 */
package com.jalralin.mvp.presenter2;

import io.reactivex.functions.Consumer;

final class VideoEditErrorConsumer implements Consumer {

    final VideoEditPresenter presenter;

    VideoEditErrorConsumer(VideoEditPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(Object o) throws Exception {
        Throwable throwable = (Throwable) o;
        presenter.reportLoadError(throwable);
    }
}
