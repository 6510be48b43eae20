package com.jalralin.mvp.presenter2;

import a.b.d.a_2;

/**
 * Has no effect when invoked; the presenter reference is held but never used.
 */
final class EmptyAction implements a_2 {
    final VideoEditPresenter presenter;

    EmptyAction(VideoEditPresenter param) {
        presenter = param;
    }

    @Override
    public final void a() throws Exception {
        // Do nothing
    }
}
