package com.jalralin.mvp.view;

/**
 * Pages with their own player: the player frame and loading state.
 */
public interface PlayerView extends PanelView {
    void setLoadingVisible(boolean visible);
    void setVideoSize(int width, int height);
}
