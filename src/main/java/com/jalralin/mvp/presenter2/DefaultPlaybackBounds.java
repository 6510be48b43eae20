/*
 * Playback range handed to the player by initPlayer: it starts at zero and ends at the presenter's
 * clip duration, which is read again on each call.
 */
package com.jalralin.mvp.presenter2;

final class DefaultPlaybackBounds implements VideoPlayer.PlaybackBounds {
    final VideoPreviewPresenter2 presenter;

    DefaultPlaybackBounds(VideoPreviewPresenter2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public long getStartTime() {
        return 0;
    }

    @Override
    public long getEndTime() {
        return presenter.mediaClip.getDuration();
    }

}
