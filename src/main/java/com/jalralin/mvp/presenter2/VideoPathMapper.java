package com.jalralin.mvp.presenter2;

import a.b.d.e;

final class VideoPathMapper implements e {

    final VideoEditPresenter presenter;

    VideoPathMapper(VideoEditPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final Object a(Object o) throws Exception {
        // Input must be a String path; the result of mapVideoPath is returned.
        String videoPath = (String) o;
        return presenter.mapVideoPath(videoPath);
    }
}
