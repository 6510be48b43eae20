/*
 * When the thumbnail stream completes, clears the cache's stream reference so that the next cache
 * miss in loadThumbnail builds a new one.
 */
package com.jalralin.instashot.widget;

final
class ThumbnailCompleteAction implements io.reactivex.functions.Action {

    final HorizontalClipsCache cache;
    final String path;

    ThumbnailCompleteAction(HorizontalClipsCache cache, String path) {
        this.cache = cache;
        this.path = path;
    }

    public final void run() throws Exception {
        this.cache.flowable = null;
    }
}
