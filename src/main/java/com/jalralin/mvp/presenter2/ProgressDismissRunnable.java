/*
 * Runnable that hides the presenter view's track seek tools each time it runs.
 */
package com.jalralin.mvp.presenter2;

final class ProgressDismissRunnable implements Runnable {
    final VideoEditPresenter presenter;

    ProgressDismissRunnable(VideoEditPresenter param) {
        presenter = param;
    }

    @Override
    public final void run() {
        presenter.view.setTrackSeekToolsVisible(false);
    }
}
