package com.jalralin.mvp.view;

import com.jalralin.mvp.view2.BaseView;

/**
 * The music-on-device page.
 */
public interface LocalAudioView extends ILocalAudioView, BaseView {
}
