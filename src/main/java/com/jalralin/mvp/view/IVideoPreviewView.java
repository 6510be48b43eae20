/*
 * Declares the preview's controls and its integer progress bar, set as a maximum and a current
 * value.
 */
package com.jalralin.mvp.view;

/**
 * View of VideoPreviewPresenter.
 */
public interface IVideoPreviewView extends VideoPlaybackView {
    void showControls();
    void setMaxProgress(int maxProgress);
    void setCurrentProgress(int currentProgress);
}
