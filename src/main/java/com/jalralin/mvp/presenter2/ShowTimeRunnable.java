/*
 * Runnable that shows, on the presenter's view, a time message for the time captured at
 * construction.
 */
package com.jalralin.mvp.presenter2;

final class ShowTimeRunnable implements Runnable {
    final VideoEditPresenter presenter;
    final long time;

    ShowTimeRunnable(VideoEditPresenter param, long param2) {
        presenter = param;
        time = param2;
    }

    @Override
    public final void run() {
        presenter.view.showTimeMessage(time);
    }
}
