package com.jalralin.mvp.presenter2;

import com.jalralin.mvp.view.PlayerView;

final class VideoLoadingRunnable implements Runnable {
  final BaseVideoPresenter presenter;

  VideoLoadingRunnable(BaseVideoPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public final void run() {
    // The indicator shows only while the player is still seeking; player must be attached by then.
    if (presenter.player.isSeeking()) {
      ((PlayerView) presenter.view).setLoadingVisible(true);
    }
  }
}
