/*
 * Declares the saved-video preview screen: a PlayerHost for the player, play button and controls
 * whose visibility it both sets and reports, an int seek bar progress, time texts and a display
 * rect. It extends nothing.
 */
package com.jalralin.mvp.view;

import android.graphics.Rect;

/**
 * The preview of a saved video.
 */
public interface VideoPreviewView {
    /**
     * PlayerHost gives the player plus refresh and requestRender; VideoView implements it.
     */
    PlayerHost getPlayerHost();
    void setPreviewVisible(boolean visible);
    void showLoadingIndicator(boolean show);
    void showPlayButton(boolean show);
    boolean isPlayButtonShown();
    boolean isControlsShown();
    void showControls(boolean show);
    void setSeekBarProgress(int progress);
    void setCurrentTime(String time);
    void setPlayButtonIcon(int resId);
    void onPlayCompleted();
    Rect getDisplayRect();
    void resizeVideoView(int width, int height);
    void setTotalTime(String time);
    void showInitError(int errorCode);
}
