/*
 * RxJava mapping step that casts its input to VideoFileInfo and returns presenter.createMediaClip
 * for it. A thrown exception becomes an error of the stream.
 */
package com.jalralin.mvp.presenter2;

import io.reactivex.functions.Function;

import com.jalralin.instashot.videoengine.VideoFileInfo;

final class VideoInfoMapper implements Function {

    final VideoEditPresenter presenter;

    VideoInfoMapper(VideoEditPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final Object apply(Object o) throws Exception {
        VideoFileInfo videoInfo = (VideoFileInfo) o;
        return presenter.createMediaClip(videoInfo);
    }
}
