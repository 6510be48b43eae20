package com.jalralin.mvp.presenter2;

import a.b.h;
import a.b.i;

import com.jalralin.instashot.entity.MediaItem;
import com.jalralin.room.entity.FavoriteEntity;

final class ToggleFavoriteEmitter implements i<Boolean> {
    final LocalAudioPresenter presenter;
    final MediaItem item;

    ToggleFavoriteEmitter(final LocalAudioPresenter presenter, final MediaItem item) {
        this.presenter = presenter;
        this.item = item;
    }

    @Override
    public final void a(final h<Boolean> observableEmitter) throws Exception {
        boolean contains;
        contains = this.presenter.database.contains(this.item.getPath());
        if (!contains) {
            this.presenter.database.insert(new FavoriteEntity(this.item));
        } else {
            this.presenter.database.delete(new FavoriteEntity(this.item));
        }
        observableEmitter.a(!contains);
    }
}
