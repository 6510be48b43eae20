package com.jalralin.mvp.presenter2;

import a.b.d.a_2;

/**
 * Ends a save the same way as SaveErrorConsumer, but without inspecting any error.
 */
final class SaveErrorAction implements a_2 {
    final VideoEditPresenter presenter;

    SaveErrorAction(VideoEditPresenter param) {
        presenter = param;
    }

    @Override
    public final void a() throws Exception {
        presenter.view.showSaveProgress(false);
        presenter.onSaveFinished();
        presenter.player.reset(0);
    }
}
