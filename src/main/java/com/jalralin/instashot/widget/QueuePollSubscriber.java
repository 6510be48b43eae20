package com.jalralin.instashot.widget;

import com.google.b.a.a.a.a.a_2;

/**
 * Polls load tasks while the cache is enabled, runs each one and emits it.
 */

final class QueuePollSubscriber implements io.reactivex.ObservableOnSubscribe<LoadTask> {
    final HorizontalClipsCache cache;

    QueuePollSubscriber(HorizontalClipsCache clipsCache) {
        this.cache = clipsCache;
    }

    @Override
    public final void subscribe(io.reactivex.ObservableEmitter<LoadTask> emitter) throws Exception {
        // This loops until the cache is disabled. A null from takeNext just goes round again.
        while (this.cache.enabled) {
            LoadTask loadTask = this.cache.takeNext();
            if (loadTask != null) {
                try {
                    loadTask.load(this.cache.helper);
                } catch (Exception e) {
                    a_2.a(e);
                }
                // A task is emitted even when its load threw.
                emitter.onNext(loadTask);
            }
        }
    }
}
