/*
 * Flips one media item's favourite state in the presenter's repository and emits the new state. If
 * the item's path is not stored it inserts a FavoriteEntity, and otherwise it deletes one. It runs
 * on the scheduler the subscriber picks, which toggleFavorite sets to io.
 */
package com.jalralin.mvp.presenter2;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import com.jalralin.instashot.data.MediaItem;
import com.jalralin.room.entity.FavoriteEntity;

final class ToggleFavoriteEmitter implements ObservableOnSubscribe<Boolean> {
    final LocalAudioPresenter presenter;
    final MediaItem item;

    ToggleFavoriteEmitter(final LocalAudioPresenter presenter, final MediaItem item) {
        this.presenter = presenter;
        this.item = item;
    }

    @Override
    public final void subscribe(final ObservableEmitter<Boolean> observableEmitter) throws Exception {
        boolean contains;
        contains = this.presenter.database.contains(this.item.getPath());
        if (!contains) {
            this.presenter.database.insert(new FavoriteEntity(this.item));
        } else {
            this.presenter.database.delete(new FavoriteEntity(this.item));
        }
        // Emits true after an insert and false after a delete.
        observableEmitter.onNext(!contains);
    }
}
