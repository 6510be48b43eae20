package com.jalralin.mvp.presenter2;

import com.jalralin.mvp.view.VideoPlaybackView;

final class ItemLoadingRunnable implements Runnable {
  final BaseItemPresenter presenter;

  ItemLoadingRunnable(BaseItemPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public final void run() {
    // The indicator shows only while the player is still seeking; player must be attached by then.
    if (presenter.player.isSeeking()) {
      ((VideoPlaybackView) presenter.view).setLoadingVisible(true);
    }
  }
}
