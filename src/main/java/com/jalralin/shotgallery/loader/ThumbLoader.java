package com.jalralin.shotgallery.loader;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.jalralin.baseutils.crypto.digest.HashUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Shows thumbnails in image views. A thumbnail is taken from the memory cache, else from the disk
 * cache, else decoded by the subclass in the background; setFlags must be called before use.
 */
public abstract class ThumbLoader {
    protected final Context context;
    private GalleryGlobals.GalleryFlags flags;
    private LruCache<String, Bitmap> memoryCache;
    private final ExecutorService executor = Executors.newFixedThreadPool(2);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    // The thumbnail each view waits for, so a recycled view does not get an older one.
    private final Map<ImageView, String> pendingViews = new WeakHashMap<>();

    public ThumbLoader(Context context) {
        this.context = context;
    }

    public final void setFlags(GalleryGlobals.GalleryFlags flags) {
        this.flags = flags;
        memoryCache = new LruCache<String, Bitmap>(Math.max(flags.memoryCacheSize, 1)) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    public final void loadThumbnail(final Object id, final ImageView imageView, final int width, final int height) {
        final String key = HashUtils.hash(id + "_" + width + "x" + height);
        pendingViews.put(imageView, key);
        Bitmap bitmap = memoryCache.get(key);
        if (bitmap != null) {
            imageView.setImageBitmap(bitmap);
            return;
        }
        imageView.setImageDrawable(null);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap result = readDiskCache(key);
                if (result == null) {
                    result = decodeThumb(id, width, height);
                    writeDiskCache(key, result);
                }
                if (result != null) {
                    memoryCache.put(key, result);
                }
                final Bitmap thumb = result;
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (key.equals(pendingViews.get(imageView))) {
                            pendingViews.remove(imageView);
                            imageView.setImageBitmap(thumb);
                        }
                    }
                });
            }
        });
    }

    /**
     * Empties the memory cache; the disk cache stays.
     */
    public final void clearCache() {
        if (memoryCache != null) {
            memoryCache.evictAll();
        }
    }

    private Bitmap readDiskCache(String key) {
        if (!flags.diskCacheEnabled || flags.diskCacheDir == null) {
            return null;
        }
        File file = new File(flags.diskCacheDir, key);
        return file.exists() ? BitmapFactory.decodeFile(file.getAbsolutePath()) : null;
    }

    private void writeDiskCache(String key, Bitmap bitmap) {
        if (bitmap == null || !flags.diskCacheEnabled || flags.diskCacheDir == null) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(new File(flags.diskCacheDir, key))) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * The thumbnail of id at about width x height, or null when there is none. Runs off the main
     * thread.
     */
    protected abstract Bitmap decodeThumb(Object id, int width, int height);
}
