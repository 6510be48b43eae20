package com.jalralin.mvp.view;

import com.jalralin.instashot.common.MediaClip;

/**
 * Cut and split panels.
 */
public interface VideoTrimBaseView extends IClipEditView {
    void setSpeed(float speed);
    void setMediaClip(MediaClip clip);
    void insertClip(int index, MediaClip clip);
    void refreshClip(int index);
    void setTotalDuration(long duration);
    void requestRender(int flag);
    void setPlayTimeText(String text);
}
