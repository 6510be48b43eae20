/*
 * Declares how the font panel is told which font is chosen and scrolled into view.
 */
package com.jalralin.mvp.view;

/**
 * The text font panel.
 */
public interface FontPanelView extends VideoPlaybackView {
    void setFontName(String fontFile);
    void setFontPosition(int position);
    void scrollToSelected();
}
