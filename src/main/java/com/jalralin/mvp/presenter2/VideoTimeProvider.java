/*
 * Reports a span from 0 to the clip manager's current total duration, read again on every call, to
 * the player's position provider.
 */
package com.jalralin.mvp.presenter2;

final class VideoTimeProvider implements VideoEditView.PositionProvider {
  final BaseVideoPresenter presenter;

  VideoTimeProvider(BaseVideoPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public final long getStartTime() {
    return 0;
  }

  @Override
  public final long getEndTime() {
    return presenter.playbackManager.getTotalDuration();
  }
}
