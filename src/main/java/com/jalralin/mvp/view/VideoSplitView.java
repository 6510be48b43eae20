package com.jalralin.mvp.view;

import android.app.Activity;

/**
 * The split panel.
 */
public interface VideoSplitView extends VideoTrimBaseView {
    void setSplitProgress(float progress);
    void setClipDuration(long duration, float speed);
    void setSplitTimeText(String text);
    void setWarningVisible(boolean visible);
    Activity getAttachedActivity();
    void refreshItem(int index);
    void notifyClipsChanged();
}
