package com.jalralin.mvp.view;

/**
 * The text colour panel.
 */
public interface ColorPanelView extends VideoPlaybackView {
    void setSelectedColor(String color);
}
