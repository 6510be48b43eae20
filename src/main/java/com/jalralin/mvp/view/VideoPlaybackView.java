package com.jalralin.mvp.view;

import android.graphics.Rect;

/**
 * Edit panels that show the video: the player frame, play icon, position and loading state.
 */
public interface VideoPlaybackView extends EditView {
    void setVideoSize(int width, int height);
    Rect getPreviewRect();
    void refreshFragment();
    void refreshView(int flag);
    void setActiveClip(int index, long position);
    void setTime(String time);
    void setCurrentPosition(long position);
    void setLoadingVisible(boolean visible);
    void setPlayIcon(int resId);
    void removeFragment(Class cls);
}
