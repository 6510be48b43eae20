package com.jalralin.mvp.view;

/**
 * The text colour panel.
 */
public interface ColorPanelView extends VideoPlaybackView {
    void setSelectedColor(String color);
    void setColorText(String color);
    void notifyChange(int flag);
}
