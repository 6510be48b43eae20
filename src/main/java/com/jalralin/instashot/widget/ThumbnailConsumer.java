/*
 * Receives each finished LoadTask on the main thread and has it display itself using the cache's
 * thumbnail store; null items are skipped.
 */
package com.jalralin.instashot.widget;

final
class ThumbnailConsumer implements io.reactivex.functions.Consumer {
    final HorizontalClipsCache cache;

    ThumbnailConsumer(HorizontalClipsCache cache) {
        this.cache = cache;
    }

    @Override
    public final void accept(Object respond) throws Exception {
        LoadTask respondTask = (LoadTask)respond;
        if (respondTask != null) {
            respondTask.display(this.cache.thumbCache);
        }

    }
}
