/*
 * Ticks every 50 ms on the music presenter's main handler while playback is previewed. Each tick
 * shows the position as a fraction of the clip's full duration and scales volume for fade-in and
 * fade-out inside the trim range. At the trim end it seeks back to the trim start. It stops
 * rescheduling once the view is being removed or the player or clip is null.
 */
package com.jalralin.mvp.presenter2;

final class MusicPlaybackTicker implements Runnable {
    final VideoEditMusicPresenter presenter;

    MusicPlaybackTicker(VideoEditMusicPresenter param) {
        presenter = param;
    }

    @Override
    public final void run() {
        if (!presenter.view.isRemoving() && presenter.mPlayer != null && presenter.mClip != null) {
            presenter.mainHandler.postDelayed(presenter.mProgressRunnable, 50);
            long currentPosition = presenter.mPlayer.getCurrentPosition();
            // While the user seeks, positions before trimStart are shown as they are; otherwise
            // they are raised to trimStart. They are always capped at trimEnd.
            if (!presenter.mSeeking) {
                currentPosition = Math.max(presenter.mClip.trimStart, currentPosition);
            }
            currentPosition = Math.min(presenter.mClip.trimEnd, currentPosition);
            presenter.view.showSeekPosition(currentPosition * 1.0f / presenter.mClip.duration);

            // Fade in after the trim start and fade out before the trim end
            long trimDuration = presenter.mClip.getTrimDuration();
            long elapsed = currentPosition - presenter.mClip.trimStart;
            float volume;
            if (elapsed < presenter.mClip.fadeInDuration) {
                if (presenter.mClip.isFadeIn() && presenter.mClip.fadeInDuration != 0) {
                    // Linear ramp: fadeInDuration 2,000,000 and elapsed 500,000 give 0.25; with
                    // fade-in off or a zero duration the volume stays 1.
                    volume = (float) elapsed / presenter.mClip.fadeInDuration;
                } else {
                    volume = 1.0f;
                }
            } else if (elapsed > trimDuration - presenter.mClip.fadeOutDuration) {
                // E.g. trimDuration 10,000,000, fadeOutDuration 2,000,000 and elapsed 9,000,000
                // give 1,000,000 / 2,000,000 = 0.5.
                volume = (float) (trimDuration - elapsed) / presenter.mClip.fadeOutDuration;
            } else {
                volume = 1.0f;
            }
            volume = Math.max(0f, Math.min(1f, volume));
            // The volume is pushed only on a change above 0.01. mLastVolume starts at 10, so the
            // first tick always applies it. The clip volume scales the ramp, e.g. 0.8 × 0.25 =
            // 0.2.
            if (Math.abs(volume - presenter.mLastVolume) > 0.01) {
                presenter.setVolume(presenter.mClip.volume * volume);
                presenter.mLastVolume = volume;
            }

            if (currentPosition >= presenter.mClip.trimEnd) {
                presenter.mPlayer.seekTo(presenter.mClip.trimStart);
                presenter.mPlayer.start();
            }
        } else {
            presenter.mainHandler.removeCallbacks(presenter.mProgressRunnable);
        }
    }
}
