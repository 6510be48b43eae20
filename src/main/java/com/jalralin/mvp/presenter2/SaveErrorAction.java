/*
 * Rx action that ends a save: it hides the save progress, reloads the video state and resets the
 * player's progress to 0, in that order.
 */
package com.jalralin.mvp.presenter2;

import io.reactivex.functions.Action;

final class SaveErrorAction implements Action {
    final VideoEditPresenter presenter;

    SaveErrorAction(VideoEditPresenter param) {
        presenter = param;
    }

    @Override
    public final void run() throws Exception {
        presenter.view.showSaveProgress(false);
        presenter.reloadVideoState();
        presenter.player.setProgress(0);
    }
}
