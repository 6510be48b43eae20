/*
 * RxJava mapping step that casts its input to a path string and returns presenter.getVideoFileInfo
 * for that path.
 */
package com.jalralin.mvp.presenter2;

import io.reactivex.functions.Function;

final class VideoPathMapper implements Function {

    final VideoEditPresenter presenter;

    VideoPathMapper(VideoEditPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final Object apply(Object o) throws Exception {
        String videoPath = (String) o;
        return presenter.getVideoFileInfo(videoPath);
    }
}
