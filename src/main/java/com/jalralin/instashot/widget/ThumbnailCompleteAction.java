package com.jalralin.instashot.widget;

final
class ThumbnailCompleteAction implements a.b.d.a_2 {

    final HorizontalClipsCache cache;
    final String path;

    ThumbnailCompleteAction(HorizontalClipsCache cache, String path) {
        this.cache = cache;
        this.path = path;
    }

    /**
     * Clears the finished stream so the next loadThumbnail builds a new one.
     */
    public final void a() throws Exception {
        this.cache.flowable = null;
    }
}
