/*
 * Gives the player the start and end of the clip being trimmed: in cut mode the start moves by the
 * cut offset from splitLeftTime, and the end comes from the presenter's getCurrentPlayTime.
 */
package com.jalralin.mvp.presenter2;

final class TrimTimeProvider
        implements VideoEditView.PositionProvider {
    final VideoTrimBasePresenter presenter;

    TrimTimeProvider(VideoTrimBasePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final long getStartTime() {
        return VideoTrimBasePresenter.curMode == VideoTrimBasePresenter
                .MODE_CUT ? (presenter.clipStartTime + VideoTrimBasePresenter
                .cutStartTimestamp) - VideoTrimBasePresenter.splitLeftTime :
                presenter.clipStartTime;
    }

    @Override
    public final long getEndTime() {
        return presenter.getCurrentPlayTime();
    }
}
