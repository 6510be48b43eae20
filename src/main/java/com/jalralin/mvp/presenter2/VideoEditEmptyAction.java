package com.jalralin.mvp.presenter2;

final class VideoEditEmptyAction implements a.b.d.a_2 {

    final VideoEditPresenter presenter;

    VideoEditEmptyAction(VideoEditPresenter presenter) {
        this.presenter = presenter;
    }

    /**
     * Running this action has no effect.
     */
    @Override
    public final void a() throws Exception {

    }
}
