/*
 * Seek bar listener that treats the bar's progress as a percentage of the clip duration. Moving
 * the thumb sends light seeks and updates the time label; releasing it sends a forced, completed
 * seek. Touch start cancels auto-hide and stores the play state, pausing in state 5, so that
 * onIndexChanged can resume playback after the seek.
 */
package com.jalralin.mvp.presenter2;

import android.widget.SeekBar;

import com.jalralin.appconfig.TimeUtils;
import com.jalralin.baseutils.utils.MainThreadUtils;

/**
 * 实现拖动进度条，进行seekTo的动作
 */
final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    final VideoPreviewPresenter2 presenter;

    SeekBarListener(VideoPreviewPresenter2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (presenter.mediaClip != null && fromUser) {
            presenter.seeking = true;
            // For example, progress 25 with duration 8,000,000 gives 2,000,000. Multiplying first
            // keeps integer division from truncating the result to zero.
            presenter.seekPosition = progress * presenter.mediaClip.getDuration() / 100L;
            presenter.view.setCurrentTime(TimeUtils.formatTime(presenter.seekPosition));

            presenter.seekTo(presenter.seekPosition, false, false);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        presenter.seeking = true;
        if (presenter.hideControlsRunnable != null) {
            MainThreadUtils.remove(presenter.hideControlsRunnable);
            presenter.hideControlsRunnable = null;
        }
        if (presenter.player != null) {
            presenter.previousPlayState = presenter.player.getPlayerState();
            if (presenter.previousPlayState == 5) {
                presenter.player.pause();
            }
        }
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // seekPosition is -1 until the first user-driven progress change, so a tap before any drag
        // sends no seek.
        if (presenter.seekPosition != -1L) {
            presenter.seekTo(presenter.seekPosition, true, true);
            presenter.view.setCurrentTime(TimeUtils.formatTime(presenter.seekPosition));
        }
        presenter.seeking = false;
    }
}
