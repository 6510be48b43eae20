/*
 * Posted 200 ms after a seek completes when the saved play state was 5. It starts the player if
 * the presenter still holds one.
 */
package com.jalralin.mvp.presenter2;

final class ResumePlayRunnable implements Runnable {
    final VideoPreviewPresenter2 presenter;

    ResumePlayRunnable(VideoPreviewPresenter2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        if (presenter.player != null) {
            presenter.player.start();
        }
    }
}
