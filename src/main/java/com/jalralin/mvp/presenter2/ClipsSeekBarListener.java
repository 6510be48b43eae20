/*
 * Relays clip seek bar events to the presenter. Progress changes and seeks pass the clip index and
 * time to onClipSeekStart and onClipSeekEnd. A touch start pauses playback, a tap pauses and opens
 * the swap screen for the tapped clip, and touch state toggles the item view's active state.
 */
package com.jalralin.mvp.presenter2;

import com.jalralin.instashot.widget.HorizontalClipsSeekBar;
import com.jalralin.track.helper.TrackClipHelper;

final class ClipsSeekBarListener implements HorizontalClipsSeekBar.OnSeekBarChangeListener {
    final VideoEditPresenter presenter;

    ClipsSeekBarListener(VideoEditPresenter param) {
        presenter = param;
    }

    @Override
    public final void onProgressChanged(int clipIndex, long totalDuration) {
        presenter.onClipSeekStart(clipIndex, totalDuration);
    }

    @Override
    public final void onStartTrackingTouch() {
        presenter.pauseIfPlaying();
    }

    @Override
    public final void onSeekTo(int clipIndex, long timestamp) {
        presenter.onClipSeekEnd(clipIndex, timestamp);
    }

    @Override
    public final void onStopTrackingTouch(int clipIndex) {
        presenter.view.setTrackSeekToolsVisible(false);
        // With a player, releasing pauses it, refreshes the track and view, and opens the swap
        // screen only if the released clip is not the current one. userSeeking is cleared and the
        // position refreshed with or without a player.
        if (presenter.player != null) {
            presenter.player.pause();
            TrackClipHelper.getInstance().refreshAfterEdit(true);
            presenter.view.refreshView(1);
            if (presenter.getCurrentClipIndex() != clipIndex) {
                presenter.openSwapFragment(clipIndex);
            }
        }
        presenter.userSeeking = false;
        presenter.refreshPlaybackPosition();
    }

    @Override
    public final void onClipClick(int clipIndex) {
        presenter.pauseIfPlaying();
        presenter.openSwapFragment(clipIndex);
    }

    @Override
    public final void onTouchStateChanged(boolean isDown) {
        presenter.view.setItemViewActive(isDown);
    }
}
