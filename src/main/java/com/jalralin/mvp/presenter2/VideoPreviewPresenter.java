/*
 * Presenter for the video preview screen, built on BaseItemPresenter's player and playback
 * manager. On create it sets the play icon from the player's state, shows the controls and sizes
 * the progress bar from the total duration. Clip progress then keeps the bar's position current.
 * Player state changes update the icon. At state 3 they also hide the loading indicator and seek
 * back once to any pending previous position.
 */
package com.jalralin.mvp.presenter2;

import android.content.Intent;
import android.os.Bundle;

import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.instashot.common.MediaClip;
import com.jalralin.mvp.view.IVideoPreviewView;
import com.video.nin.cut.face.R;

public final class VideoPreviewPresenter extends BaseItemPresenter<IVideoPreviewView> {

    public VideoPreviewPresenter(IVideoPreviewView view) {
        super(view);
    }

    @Override
    public final void onCreate(Intent intent, Bundle arguments, Bundle savedInstanceState) {
        super.onCreate(intent, arguments, savedInstanceState);
        updatePlayIcon(player.getPlayerState());
        view.showControls();
        // Max and current progress are both divided by 1000 before the int cast, so they share one
        // scale. For example, a total of 12,345,678 gives a max of 12345.
        view.setMaxProgress((int) (playbackManager.getTotalDuration() / 1000));
        view.setCurrentProgress((int) (player.getCurrentPosition() / 1000));
        videoView.refresh();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public final void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public final String getLogTag() {
        return "VideoEditPreviewPresenter";
    }

    public final void seekTo(long time) {
        // seekTo and seekToPrecise differ only in the third flag passed to the base seekTo.
        seekTo(time, true, false);
    }

    public final void seekToPrecise(long time) {
        seekTo(time, true, true);
    }

    @Override
    public final void onClipProgress(MediaClip clip, long timeMs) {
        super.onClipProgress(clip, timeMs);
        // The bar position uses the same division by 1000 as the max set in onCreate.
        view.setCurrentProgress((int) (timeMs / 1000));
    }

    public final void pausePreview() {
        player.pause();
    }

    @Override
    public final void onRectChanged(int state, int playerState, int originalWidth, int originalHeight) {
        switch (state) {
            default:
                break;
            case 3:
                view.setLoadingVisible(false);
                // A negative previousPosition means no seek is pending. After seeking,
                // clearPreviousPosition consumes it so the seek happens once.
                if (previousPosition >= 0) {
                    LogUtils.info("VideoEditPreviewPresenter", "VideoEditPreviewPresenter-mPreviousPosition=" + previousPosition);
                    seekTo(previousPosition, true, true);
                    clearPreviousPosition();
                }
                break;
        }
        // The icon is chosen from state, not from playerState.
        updatePlayIcon(state);
    }

    @Override
    protected final void updatePlayIcon(int playerState) {
        // States 3 and 4 show the play icon, 5 the pause icon and 6 the replay icon. Any other
        // state leaves the icon as it was.
        switch (playerState) {
            default:
                break;
            case 3:
            case 4:
                ((IVideoPreviewView) view).setPlayIcon(R.drawable.ic_video_play);
                break;
            case 5:
                ((IVideoPreviewView) view).setPlayIcon(R.drawable.ic_video_pause);
                break;
            case 6:
                ((IVideoPreviewView) view).setPlayIcon(R.drawable.ic_preview_replay);
                break;
        }
    }
}
