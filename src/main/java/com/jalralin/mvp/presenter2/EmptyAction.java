/*
 * RxJava Action whose run does nothing; the presenter it holds is never read here.
 */
package com.jalralin.mvp.presenter2;

import io.reactivex.functions.Action;

final class EmptyAction implements Action {
    final VideoEditPresenter presenter;

    EmptyAction(VideoEditPresenter param) {
        presenter = param;
    }

    @Override
    public final void run() throws Exception {
        // Do nothing
    }
}
