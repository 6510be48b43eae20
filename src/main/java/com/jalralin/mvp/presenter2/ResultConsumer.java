package com.jalralin.mvp.presenter2;

import io.reactivex.functions.Consumer;

import com.jalralin.instashot.common.MediaClip;

/**
 * Expects a MediaClip result and hands it to the presenter.
 */
final class ResultConsumer implements Consumer {
    final VideoEditPresenter presenter;

    ResultConsumer(VideoEditPresenter param) {
        presenter = param;
    }

    @Override
    public final void accept(Object result) throws Exception {
        presenter.showNewClip((MediaClip) result);
    }
}
