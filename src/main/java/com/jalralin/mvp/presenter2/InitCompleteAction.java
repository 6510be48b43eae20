/*
 * Completion action for the loadVideo subscription; its run does nothing, so pendingLoads is left
 * as it is.
 */
package com.jalralin.mvp.presenter2;

final class InitCompleteAction implements io.reactivex.functions.Action {
    final VideoGalleryPresenter presenter;
    InitCompleteAction(VideoGalleryPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void run() throws Exception {
    }
}
