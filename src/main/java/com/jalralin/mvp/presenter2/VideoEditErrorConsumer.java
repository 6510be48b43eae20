package com.jalralin.mvp.presenter2;

import a.b.d.d;

final class VideoEditErrorConsumer implements d {

    final VideoEditPresenter presenter;

    VideoEditErrorConsumer(VideoEditPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void a(Object o) throws Exception {
        // Any object that is not a Throwable fails this cast with ClassCastException.
        Throwable throwable = (Throwable) o;
        presenter.handleError(throwable);
    }
}
