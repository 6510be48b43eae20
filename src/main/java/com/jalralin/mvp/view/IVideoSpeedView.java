/*
 * Declares what the speed panel shows: an int speed and the total duration as text, plus a popup
 * bounds rect it reports.
 */
package com.jalralin.mvp.view;

import android.graphics.Rect;

/**
 * The speed panel.
 */
public interface IVideoSpeedView extends IClipEditView {
    Rect getPopupBounds();
    void onBackPressed();
    void showSpeedText(int speed);
    void setTotalDurationText(String text);
    void notifyClipsChanged();
}
