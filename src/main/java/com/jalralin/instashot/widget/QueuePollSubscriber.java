package com.jalralin.instashot.widget;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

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
        // This loops until the cache is disabled or its stream is replaced, as release and a later
        // load do. A null from takeNext just goes round again.
        io.reactivex.Observable<LoadTask> stream = this.cache.flowable;
        while (this.cache.enabled && this.cache.flowable == stream) {
            LoadTask loadTask = this.cache.takeNext();
            if (loadTask != null) {
                try {
                    loadTask.load(this.cache.helper);
                } catch (Exception e) {
                    ThrowableExtension.printStackTrace(e);
                }
                // A task is emitted even when its load threw.
                emitter.onNext(loadTask);
            }
        }
    }
}
