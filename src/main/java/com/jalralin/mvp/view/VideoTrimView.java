package com.jalralin.mvp.view;

import android.app.Activity;

/**
 * The cut panel.
 */
public interface VideoTrimView extends VideoTrimBaseView {
    void setStartProgress(float progress);
    void setEndProgress(float progress);
    void setCutDuration(long duration, float speed);
    void setDragTimeText(String text);
    void showDurationWarning(boolean visible);
    Activity getHostActivity();
}
