/*
 * Completion callback of the preview load chain. It does nothing, because results go to
 * PrepareSuccessConsumer and errors go to InitErrorConsumer2.
 */
package com.jalralin.mvp.presenter2;

final class InitCompleteAction2 implements io.reactivex.functions.Action {
    final VideoPreviewPresenter2 presenter;

    InitCompleteAction2(VideoPreviewPresenter2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() throws Exception {
    }
}
