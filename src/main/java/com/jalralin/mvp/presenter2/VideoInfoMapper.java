package com.jalralin.mvp.presenter2;

import a.b.d.e;

import com.jalralin.instashot.videoengine.VideoFileInfo;

final class VideoInfoMapper implements e {

    final VideoEditPresenter presenter;

    VideoInfoMapper(VideoEditPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final Object a(Object o) throws Exception {
        // Input must be a VideoFileInfo; whatever mapVideoInfo returns becomes the mapped value.
        VideoFileInfo videoInfo = (VideoFileInfo) o;
        return presenter.mapVideoInfo(videoInfo);
    }
}
