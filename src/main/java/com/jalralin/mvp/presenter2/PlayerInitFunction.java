package com.jalralin.mvp.presenter2;

import a.b.d.e;

import com.jalralin.instashot.videoengine.VideoFileInfo;

/**
 * Turns validated file info into the MediaClip that PrepareSuccessConsumer receives.
 */
final class PlayerInitFunction implements e {
    final VideoPreviewPresenter2 presenter;

    PlayerInitFunction(VideoPreviewPresenter2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public Object a(Object value) throws Exception {
        VideoFileInfo info = (VideoFileInfo) value;
        return presenter.initPlayer(info);
    }
}
