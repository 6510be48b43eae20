package com.jalralin.mvp.presenter2;

import a.b.h;
import a.b.i;

final class ExistsEmitter implements i<Boolean> {
    final LocalAudioPresenter presenter;
    final String path;

    ExistsEmitter(final LocalAudioPresenter presenter, final String path) {
        this.presenter = presenter;
        this.path = path;
    }

    @Override
    public final void a(final h<Boolean> observableEmitter) throws Exception {
        observableEmitter.a(this.presenter.database.contains(this.path));
    }
}
