package com.jalralin.mvp.view;

import com.jalralin.mvp.presenter2.VideoEditView;

/**
 * The view that hosts the player.
 */
public interface PlayerHost {
    VideoEditView getPlayer();
    void refresh();
    void requestRender();
}
