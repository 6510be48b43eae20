package com.jalralin.mvp.view;

import com.jalralin.mvp.view2.BaseView;

/**
 * The music trim panel.
 */
public interface MusicView extends IVideoEditMusicView, BaseView {
}
