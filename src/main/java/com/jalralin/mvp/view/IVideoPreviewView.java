package com.jalralin.mvp.view;

/**
 * View of VideoPreviewPresenter.
 */
public interface IVideoPreviewView extends VideoPlaybackView {
    void setupViews();
    void setTotalDuration(int seconds);
    void setCurrentTime(int seconds);
    void setPlayButtonImage(int resId);
}
