/*
 * Logs a thumbnail stream failure under the cache's tag and clears its stream reference, since an
 * errored stream emits nothing more and the next miss must build a fresh one.
 */
package com.jalralin.instashot.widget;

import com.jalralin.baseutils.utils.LogUtils;

final
class ThumbnailErrorConsumer implements io.reactivex.functions.Consumer {

    final HorizontalClipsCache cache;
    final String path;

    ThumbnailErrorConsumer(HorizontalClipsCache cache, String path) {
        this.cache = cache;
        this.path = path;
    }

    public final void accept(Object throwable) throws Exception {
        LogUtils.e("HorizontalClipsCache", "getConsumerThrowable:" + ((Throwable)throwable).getMessage());
        this.cache.flowable = null;
    }
}
