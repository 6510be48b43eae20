/*
 * Declares what the music trim panel shows of one ClipSegment: its info, trim range, volume,
 * duration and seek position. The range is given both as two ratios and as two text labels. It
 * extends nothing, so MusicView adds BaseView.
 */
package com.jalralin.mvp.view;

import com.jalralin.instashot.videoengine.ClipSegment;

/**
 * View of VideoEditMusicPresenter.
 */
public interface IVideoEditMusicView {
    void showClipInfo(ClipSegment clip);
    void showTrimRange(ClipSegment clip);
    void removeFragment(Class cls);
    void showVolume(int volume);
    void setTimeRange(double minRatio, double maxRatio);
    void setTimeLabels(String rangeMin, String rangeMax);
    void showDuration(long duration);
    boolean isRemoving();
    void showSeekPosition(float position);
}
