/*
 * Posted by onRectChanged in state 3 when no restored position exists. It starts playback and
 * schedules hideControlsRunnable two seconds later.
 */
package com.jalralin.mvp.presenter2;

import com.jalralin.baseutils.utils.MainThreadUtils;

final class PlayAndHideRunnable implements Runnable {
    final VideoPreviewPresenter2 presenter;

    PlayAndHideRunnable(VideoPreviewPresenter2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        presenter.player.start();

        MainThreadUtils.postDelayed(presenter.hideControlsRunnable, 2000L);
    }
}
