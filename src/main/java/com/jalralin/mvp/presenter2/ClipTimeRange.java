/*
 * Supplies the player with the start and end of the current cut range on the whole timeline. Both
 * bounds are read from the presenter's fields on every call, so handle drags take effect at once.
 */
package com.jalralin.mvp.presenter2;

import com.jalralin.instashot.common.MediaClip;

final class ClipTimeRange implements VideoEditView.PositionProvider {
    final VideoImportPresenter presenter;
    final MediaClip clip;

    ClipTimeRange(VideoImportPresenter presenter, MediaClip clip) {
        this.presenter = presenter;
        this.clip = clip;
    }
    @Override
    public long getStartTime() {
        // Start equals timeline offset plus cut start minus split-left time; e.g. offset
        // 5,000,000, cut start 4,500,000 and split-left 2,000,000 give 7,500,000.
        return clip.getTimelineOffset() + presenter.cutStartTimestampUs - presenter.splitLeftTime;
    }

    @Override
    public long getEndTime() {
        return clip.getTimelineOffset() + presenter.cutEndTimestampUs;
    }
}
