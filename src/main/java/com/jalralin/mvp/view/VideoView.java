package com.jalralin.mvp.view;

import com.jalralin.mvp.presenter2.VideoEditView;

/**
 * The player view of the edit screen.
 */
public interface VideoView extends PlayerHost {
    VideoEditView getVideoEditView();
    void setTouchEnabled(boolean enabled);
}
