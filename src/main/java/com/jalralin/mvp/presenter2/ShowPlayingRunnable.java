/*
 * Shows the loading indicator only if the player is still seeking when this fires, which is 400 to
 * 500 ms after a seek request.
 */
package com.jalralin.mvp.presenter2;

final class ShowPlayingRunnable implements Runnable {
    final VideoPreviewPresenter2 presenter;

    ShowPlayingRunnable(VideoPreviewPresenter2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        if (presenter.player.isSeeking()) {
            presenter.view.showLoadingIndicator(true);
        }
    }
}
