/*
 * Gives the player the cut range relative to the clip start; with clipStartTime 2,000,000 and a
 * cut of 5,000,000 to 9,000,000 it reports 3,000,000 and 7,000,000.
 */
package com.jalralin.mvp.presenter2;

final class PlaybackRangeProvider implements VideoEditView.PositionProvider {
    final VideoGalleryPreviewPresenter presenter;
    PlaybackRangeProvider(VideoGalleryPreviewPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final long getStartTime() {
        return this.presenter.cutStartTime - this.presenter.clipStartTime;
    }

    @Override
    public final long getEndTime() {
        return this.presenter.cutEndTime - this.presenter.clipStartTime;
    }
}
