package com.jalralin.mvp.view;

import android.graphics.Rect;

import com.jalralin.instashot.common.MediaClip;
import com.jalralin.mvp.presenter2.VideoTrimBasePresenter;

/**
 * Panels with a time seek bar over one clip.
 */
public interface BaseVideoTimeSeekBarView<P extends VideoTrimBasePresenter> extends VideoTrimBaseView {
    void setProgress(float position);
    void setSecondaryProgress(float position);
    void setMediaItem(MediaClip mediaItem);
    void showTotalDuration(long timeUs, float currentSpeed);
    void postSeekEvent(long timeUs);
    void setCutDuration(String timeText);
    void setCutDurationText(String text);
    void showShortHint(float currentSpeed);
    void setShortHintVisible(boolean visible);
    void showTip(int resId);
    Rect getTimelineRect();
}
