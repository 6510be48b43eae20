/*
 * Success callback for the music copy stream; logs one line and ignores the emitted paths.
 */
package com.jalralin.appconfig;

import com.jalralin.baseutils.utils.LogUtils;

final class MusicCopyOnSuccess implements io.reactivex.functions.Consumer {
    @Override
    public void accept(Object files) throws Exception {
        LogUtils.log("MusicUtils", "prepareOwnAppMusics success");
    }
}
