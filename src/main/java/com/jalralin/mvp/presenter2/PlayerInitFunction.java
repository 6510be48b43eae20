/*
 * Third stage of the load chain, run on the main thread after observeOn. It hands the validated
 * VideoFileInfo to initPlayer and passes on the resulting MediaClip.
 */
package com.jalralin.mvp.presenter2;

import io.reactivex.functions.Function;

import com.jalralin.instashot.videoengine.VideoFileInfo;

final class PlayerInitFunction implements Function {
    final VideoPreviewPresenter2 presenter;

    PlayerInitFunction(VideoPreviewPresenter2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public Object apply(Object value) throws Exception {
        VideoFileInfo info = (VideoFileInfo) value;
        return presenter.initPlayer(info);
    }
}
