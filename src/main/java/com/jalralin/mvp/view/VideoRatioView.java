/*
 * Declares the ratio panel's contract. It reports its timeline rect and selected clip index, and
 * is told the chosen ratio as a float, the blur background state, each align line, and which list
 * to show.
 */
package com.jalralin.mvp.view;

import android.graphics.Rect;

/**
 * The canvas ratio and background panel.
 */
public interface VideoRatioView extends IClipEditView {
    Rect getTimelineRect();
    int getSelectedClipIndex();
    void setSelectedRatio(float ratio);
    void setAlignLineHorizontalVisible(boolean visible);
    void setAlignLineVerticalVisible(boolean visible);
    void setBlurBgSelected(boolean selected);
    void scrollToRatioIndex(int index);
    void showRatioList(boolean show);
    void showBackgroundList(boolean show);
}
