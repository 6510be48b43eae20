/*
 * Rx consumer used by toggleFavorite that sets the emitted value as the favourite state on the
 * LocalAudioPresenter's view. A non-Boolean emission fails the cast.
 */
package com.jalralin.mvp.presenter2;

import io.reactivex.functions.Consumer;

import com.jalralin.mvp.view.ILocalAudioView;

final class FavoriteResultConsumer implements Consumer {
    final LocalAudioPresenter presenter;

    FavoriteResultConsumer(final LocalAudioPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public final void accept(final Object o) throws Exception {
        final Boolean b = (Boolean)o;
        ((ILocalAudioView) this.presenter.view).setFavoriteState(b);
    }
}
