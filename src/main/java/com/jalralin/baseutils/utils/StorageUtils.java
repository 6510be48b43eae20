/*
 * Reports whether primary external storage is mounted; isStorageMounted is an alias.
 */
package com.jalralin.baseutils.utils;

import android.os.Environment;

public final class StorageUtils {
    private StorageUtils() {
    }

    public static boolean isSdCardMounted() {
        // A read-only mount reports a different state, so it gives false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static boolean isStorageMounted() {
        return isSdCardMounted();
    }
}
