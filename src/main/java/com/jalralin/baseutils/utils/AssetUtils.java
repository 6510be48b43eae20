package com.jalralin.baseutils.utils;

import android.content.res.AssetManager;
import android.os.StatFs;

import com.jalralin.baseutils.io.stream.StreamUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class AssetUtils {
    private AssetUtils() {
    }

    public static boolean isSdCardMounted() {
        return StorageUtils.isSdCardMounted();
    }

    public static boolean isStorageAvailable() {
        return StorageUtils.isStorageMounted();
    }

    /**
     * Copies the asset named assetName to file; on failure the partial file is removed.
     */
    public static void copyAssetToFile(AssetManager assets, File file, String assetName) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        InputStream in = null;
        OutputStream out = null;
        try {
            in = assets.open(assetName);
            out = new FileOutputStream(file);
            StreamUtils.copy(in, out);
        } catch (IOException e) {
            LogUtils.warn("AssetUtils", "copy asset " + assetName + " failed", e);
            file.delete();
        } finally {
            StreamUtils.closeQuietly(in);
            StreamUtils.closeQuietly(out);
        }
    }

    /**
     * Bytes free for this app on the file system holding path; 0 if it can't be read.
     */
    public static long getAvailableBytes(String path) {
        try {
            return new StatFs(path).getAvailableBytes();
        } catch (Exception e) {
            LogUtils.e("AssetUtils", "getAvailableBytes failed: " + path);
            return 0L;
        }
    }

    /**
     * Free bytes on the file system holding path; 0 if it can't be read.
     */
    public static long getFreeSpace(String path) {
        try {
            return new StatFs(path).getFreeBytes();
        } catch (Exception e) {
            LogUtils.e("AssetUtils", "getFreeSpace failed: " + path);
            return 0L;
        }
    }
}
