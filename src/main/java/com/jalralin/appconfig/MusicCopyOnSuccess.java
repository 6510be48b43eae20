package com.jalralin.appconfig;

import com.jalralin.baseutils.utils.LogUtils;

/**
 * Only logs; the emitted path list is ignored.
 */
final class MusicCopyOnSuccess implements a.b.d.d {
    @Override
    public void a(Object files) throws Exception {
        LogUtils.log("MusicUtils", "prepareOwnAppMusics success");
    }
}
