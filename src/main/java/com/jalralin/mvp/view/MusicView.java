package com.jalralin.mvp.view;

import com.jalralin.instashot.videoengine.ClipSegment;
import com.jalralin.mvp.view2.BaseView;

/**
 * The music trim panel.
 */
public interface MusicView extends IVideoEditMusicView, BaseView {
    void showVolume(int progress);
    void setTimeRange(double minRatio, double maxRatio);
    void showClipInfo(ClipSegment clipInfo);
}
