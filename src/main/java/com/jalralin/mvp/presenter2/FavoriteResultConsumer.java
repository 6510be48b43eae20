package com.jalralin.mvp.presenter2;

import a.b.d.d;

import com.jalralin.mvp.view.ILocalAudioView;

final class FavoriteResultConsumer implements d {
    final LocalAudioPresenter presenter;

    FavoriteResultConsumer(final LocalAudioPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void a(final Object o) throws Exception {
        final Boolean b = (Boolean)o;
        ((ILocalAudioView) this.presenter.view).setFavorite(b);
    }
}
