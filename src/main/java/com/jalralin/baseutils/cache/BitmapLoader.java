package com.jalralin.baseutils.cache;

import android.graphics.drawable.BitmapDrawable;

/**
 * Loads bitmaps in the background and reports through a Callback.
 */
public interface BitmapLoader {

    interface Callback {
        void onStart(Object key);

        void onResult(Object key, BitmapDrawable result);

        void onError(Throwable throwable);

        void onComplete();
    }
}
