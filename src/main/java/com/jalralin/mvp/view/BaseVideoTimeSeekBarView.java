package com.jalralin.mvp.view;

import android.graphics.Rect;

import com.jalralin.mvp.presenter2.VideoTrimBasePresenter;

/**
 * Panels with a time seek bar over one clip.
 */
public interface BaseVideoTimeSeekBarView<P extends VideoTrimBasePresenter> extends VideoTrimBaseView {
    void postSeekEvent(long timeUs);
    void showTip(int resId);
    Rect getTimelineRect();
}
