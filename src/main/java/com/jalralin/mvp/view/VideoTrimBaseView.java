package com.jalralin.mvp.view;

import android.app.Activity;

import com.jalralin.instashot.common.MediaClip;

/**
 * Cut and split panels: a time seek bar over one clip, its texts, and the clip strip of the edit
 * screen.
 */
public interface VideoTrimBaseView extends IClipEditView {
    void setProgress(float position);
    void setSecondaryProgress(float position);
    void setMediaItem(MediaClip mediaItem);
    void showTotalDuration(long timeUs, float currentSpeed);
    void setCutDuration(String timeText);
    void setCutDurationText(String text);
    void showShortHint(float currentSpeed);
    void setShortHintVisible(boolean visible);
    void insertClip(int index, MediaClip clip);
    void refreshClip(int index);
    void notifyClipsChanged();
    void setTotalDuration(long duration);
    Activity getActivity();
}
