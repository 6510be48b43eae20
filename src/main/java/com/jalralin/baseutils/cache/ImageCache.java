/*
 * Keeps bitmaps in an LruCache weighed in kilobytes and, when disk caching is on, writes each put
 * as a PNG named by the key's MD5 hash under the app's cache folder. get looks in memory first,
 * then decodes the disk file and puts it back into memory. The sizes are read from CacheParams
 * only when create is called.
 */
package com.jalralin.baseutils.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.util.LruCache;

import com.jalralin.baseutils.crypto.digest.HashUtils;
import com.jalralin.baseutils.utils.BitmapUtils;

import java.io.File;

/**
 * A bitmap cache in memory, sized as a share of the heap, with an optional copy on disk under the
 * app's cache folder.
 */
public final class ImageCache {
    private final Context context;
    private final LruCache<String, BitmapDrawable> memoryCache;
    private final File diskCacheDir;

    private ImageCache(CacheParams params) {
        this.context = params.context;
        // Capacity and sizeOf are both in kilobytes, so the budget counts bitmap bytes rather than
        // entries, and the least recently used entries go first.
        this.memoryCache = new LruCache<String, BitmapDrawable>(params.memoryCacheSize) {
            @Override
            protected int sizeOf(String key, BitmapDrawable value) {
                // In kilobytes, like the cache size.
                Bitmap bitmap = value.getBitmap();
                // Rounds down with a floor of 1: a 100x100 ARGB_8888 bitmap is 40,000 bytes,
                // giving 39.
                return bitmap == null ? 1 : Math.max(1, bitmap.getByteCount() / 1024);
            }
        };
        // Null turns off the disk steps in put, get and clear; the folder is made on the first
        // put.
        this.diskCacheDir = params.diskCacheEnabled ? new File(context.getCacheDir(), params.uniqueName) : null;
    }

    public static ImageCache create(CacheParams params) {
        return new ImageCache(params);
    }

    public void put(String key, BitmapDrawable value) {
        if (key == null || !BitmapUtils.isValid(value)) {
            return;
        }
        memoryCache.put(key, value);
        // The PNG is written on the calling thread. If the folder can't be made, the entry stays
        // in memory only.
        if (diskCacheDir != null && (diskCacheDir.exists() || diskCacheDir.mkdirs())) {
            BitmapUtils.saveBitmap(value.getBitmap(), Bitmap.CompressFormat.PNG, diskFile(key).getPath());
        }
    }

    /**
     * The cached drawable, or null.
     */
    public BitmapDrawable get(String key) {
        if (key == null) {
            return null;
        }
        BitmapDrawable drawable = memoryCache.get(key);
        if (drawable == null && diskCacheDir != null) {
            File file = diskFile(key);
            Bitmap bitmap = file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
            if (bitmap != null) {
                drawable = new BitmapDrawable(context.getResources(), bitmap);
                // A disk hit goes back into memory, so the next get skips decoding.
                memoryCache.put(key, drawable);
            }
        }
        return drawable;
    }

    public void clear() {
        memoryCache.evictAll();
        // Only files directly in the folder are deleted; the folder stays.
        File[] files = diskCacheDir != null ? diskCacheDir.listFiles() : null;
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
    }

    private File diskFile(String key) {
        return new File(diskCacheDir, HashUtils.hash(key));
    }

    public static final class CacheParams {
        final Context context;
        final String uniqueName;
        /**
         * By default this is one eighth of the heap in kilobytes: a 256 MB heap gives 32,768.
         */
        int memoryCacheSize = (int) (Runtime.getRuntime().maxMemory() / 1024L / 8L);
        public boolean diskCacheEnabled = true;

        public CacheParams(Context context, String uniqueName) {
            // Keeps the application context when there is one, so the cache does not hold the
            // given context.
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            this.uniqueName = uniqueName;
        }

        /**
         * Memory cache size as a share of the heap, from 0.01 to 0.8.
         */
        public void setMemoryCacheSizePercent(float percent) {
            if (percent < 0.01F || percent > 0.8F) {
                throw new IllegalArgumentException("setMemoryCacheSizePercent - percent must be between 0.01 and 0.8 (inclusive)");
            }
            // For example, 0.25 with a 256 MB heap gives 65,536 kilobytes.
            memoryCacheSize = Math.round(percent * Runtime.getRuntime().maxMemory() / 1024L);
        }
    }
}
