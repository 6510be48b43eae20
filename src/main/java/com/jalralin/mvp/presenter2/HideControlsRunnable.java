/*
 * Auto-hide step that PlayAndHideRunnable schedules two seconds after playback starts. It hides
 * the loading indicator, controls and play button, then clears the presenter's reference so that
 * togglePlayControls switches to toggling.
 */
package com.jalralin.mvp.presenter2;

final class HideControlsRunnable implements Runnable {
    final VideoPreviewPresenter2 presenter;

    HideControlsRunnable(VideoPreviewPresenter2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        // 超过时间，隐藏加载指示器
        presenter.view.showLoadingIndicator(false);
        presenter.view.showControls(false);
        presenter.view.showPlayButton(false);
        presenter.hideControlsRunnable = null;
    }
}
