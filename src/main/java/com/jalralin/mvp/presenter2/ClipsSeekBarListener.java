package com.jalralin.mvp.presenter2;

import com.jalralin.instashot.widget.HorizontalClipsSeekBar;
import com.jalralin.track.helper.TrackClipHelper;

/**
 * Forwards seek bar events to the presenter. Releasing the bar pauses playback and refreshes the
 * track.
 */
final class ClipsSeekBarListener implements HorizontalClipsSeekBar.OnSeekBarChangeListener {
    final VideoEditPresenter presenter;

    ClipsSeekBarListener(VideoEditPresenter param) {
        presenter = param;
    }

    @Override
    public final void onProgressChanged(int clipIndex, long totalDuration) {
        presenter.updateSeekProgress(clipIndex, totalDuration);
    }

    @Override
    public final void onStartTrackingTouch() {
        presenter.onSeekBarTouchStart();
    }

    @Override
    public final void onSeekTo(int clipIndex, long timestamp) {
        presenter.seekToClip(clipIndex, timestamp);
    }

    @Override
    public final void onStopTrackingTouch(int clipIndex) {
        presenter.view.showProgressBar(false);
        if (presenter.player != null) {
            presenter.player.pause();
            TrackClipHelper.getInstance().refreshAfterEdit(true);
            presenter.view.refreshTrack(1);
            // Selects the released clip only when it differs from the current one.
            if (presenter.getCurrentClipIndex() != clipIndex) {
                presenter.selectClip(clipIndex);
            }
        }
        // userSeeking is cleared before finishSeek runs, so finishSeek sees seeking as over.
        presenter.userSeeking = false;
        presenter.finishSeek(clipIndex);
    }

    @Override
    public final void onTouchStateChanged(boolean isDown) {
        presenter.view.setTrackTouching(isDown);
    }
}
