package com.jalralin.shotgallery.loader;

import android.content.Context;

import java.io.File;

/**
 * Settings shared by the gallery and its thumbnail loaders.
 */
public final class GalleryGlobals {

    private GalleryGlobals() {
    }

    /**
     * Cache settings of one thumbnail loader. videoMode tells the gallery views whether the open
     * gallery picks videos (true) or images.
     */
    public static final class GalleryFlags {
        public static boolean videoMode = true;

        public boolean diskCacheEnabled = true;
        public int memoryCacheSize;
        public File diskCacheDir;

        private final Context context;
        private final String cacheName;

        public GalleryFlags(Context context, String cacheName) {
            this.context = context;
            this.cacheName = cacheName;
        }

        /**
         * The memory cache gets an eighth of the heap; the disk cache, when enabled, is a folder
         * named cacheName in the app's cache folder.
         */
        public final void init() {
            memoryCacheSize = (int) (Runtime.getRuntime().maxMemory() / 8);
            if (diskCacheEnabled && context != null) {
                diskCacheDir = new File(context.getCacheDir(), cacheName);
                if (!diskCacheDir.exists() && !diskCacheDir.mkdirs()) {
                    diskCacheDir = null;
                }
            }
        }
    }
}
