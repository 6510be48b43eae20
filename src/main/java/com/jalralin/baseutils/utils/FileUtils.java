/*
 * Checks, deletes and moves files by path, treating a null or empty path as absent.
 */
package com.jalralin.baseutils.utils;

import android.text.TextUtils;

import java.io.File;

public final class FileUtils {
    private FileUtils() {
    }

    public static boolean exists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static void delete(String path) {
        if (!TextUtils.isEmpty(path)) {
            new File(path).delete();
        }
    }

    /**
     * Moves from onto to, replacing a file already there.
     */
    public static boolean rename(File from, File to) {
        if (from == null || to == null || !from.exists()) {
            return false;
        }
        if (to.exists()) {
            // The file already at the target is removed first, because File.renameTo can fail when
            // the destination exists.
            to.delete();
        }
        File parent = to.getParentFile();
        if (parent != null && !parent.exists()) {
            // Creates any missing parent folders so the move has somewhere to land.
            parent.mkdirs();
        }
        // The result is renameTo's own; false means the move did not happen.
        return from.renameTo(to);
    }
}
