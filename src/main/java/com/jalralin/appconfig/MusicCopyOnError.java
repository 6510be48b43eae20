/*
 * Error callback for the music copy stream, logging the throwable under the "MusicUtils" tag.
 */
package com.jalralin.appconfig;

import com.jalralin.baseutils.utils.LogUtils;

final class MusicCopyOnError implements io.reactivex.functions.Consumer {
    @Override
    public void accept(Object throwable) throws Exception {
        LogUtils.logError("MusicUtils", "prepareOwnAppMusics failed:", (Throwable) throwable);
    }
}
