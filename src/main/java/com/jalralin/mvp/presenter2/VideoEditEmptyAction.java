/*
 * RxJava Action holding a VideoEditPresenter. Its run body is empty, so invoking it has no effect.
 */
package com.jalralin.mvp.presenter2;

final class VideoEditEmptyAction implements io.reactivex.functions.Action {

    final VideoEditPresenter presenter;

    VideoEditEmptyAction(VideoEditPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void run() throws Exception {

    }
}
