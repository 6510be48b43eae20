/*
 * Emits one Boolean when subscribed: whether the presenter's database contains the path. It runs
 * on the scheduler the subscriber picks, calls onNext once and does not complete the stream.
 */
package com.jalralin.mvp.presenter2;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

final class ExistsEmitter implements ObservableOnSubscribe<Boolean> {
    final LocalAudioPresenter presenter;
    final String path;

    ExistsEmitter(final LocalAudioPresenter presenter, final String path) {
        this.presenter = presenter;
        this.path = path;
    }

    @Override
    public final void subscribe(final ObservableEmitter<Boolean> observableEmitter) throws Exception {
        observableEmitter.onNext(this.presenter.database.contains(this.path));
    }
}
