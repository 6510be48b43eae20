package com.jalralin.mvp.view;

import com.jalralin.instashot.videoengine.ClipSegment;

/**
 * View of VideoEditMusicPresenter.
 */
public interface IVideoEditMusicView {
    void setTimeRange(ClipSegment clip);
    void showTrimRange(ClipSegment clip);
    void removeFragment(Class cls);
    void updateVolume(int volume);
    void setTrimPositions(float start, float end);
    void setTimeLabels(String rangeMin, String rangeMax);
    void showDuration(long duration);
    boolean isRemoving();
    void showSeekPosition(float position);
}
