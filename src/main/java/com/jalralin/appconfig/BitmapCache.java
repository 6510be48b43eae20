package com.jalralin.appconfig;

import android.graphics.Bitmap;
import android.util.LruCache;

/**
 * Bitmaps in memory by key, least recently used dropped first, sized in megabytes.
 */
public class BitmapCache {
    private final LruCache<String, Bitmap> cache;

    public BitmapCache(int sizeInMb) {
        cache = new LruCache<String, Bitmap>(sizeInMb * 1024 * 1024) {
            @Override
            protected int sizeOf(String key, Bitmap bitmap) {
                return bitmap.getByteCount();
            }
        };
    }

    // The byte argument carries nothing; it only marks the second constructor.
    public BitmapCache(int sizeInMb, byte unused) {
        this(sizeInMb);
    }

    public Bitmap get(String key) {
        return key == null ? null : cache.get(key);
    }

    public void put(String key, Bitmap bitmap) {
        if (key != null && bitmap != null) {
            cache.put(key, bitmap);
        }
    }

    public void clear() {
        cache.evictAll();
    }
}
