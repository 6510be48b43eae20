package com.jalralin.appconfig;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.jalralin.baseutils.utils.FileUtils;

import java.io.File;
import java.io.FilenameFilter;

/**
 * Checks and clean-up of files by path.
 */
public final class FileSizeUtils {

    private FileSizeUtils() {
    }

    public static boolean exists(String path) {
        return FileUtils.exists(path);
    }

    public static boolean fileExists(String path) {
        return FileUtils.exists(path);
    }

    public static void delete(String path) {
        FileUtils.delete(path);
    }

    public static void deleteFile(String path) {
        FileUtils.delete(path);
    }

    /**
     * Length in bytes, 0 for a missing path.
     */
    public static long getFileSize(String path) {
        return TextUtils.isEmpty(path) ? 0L : new File(path).length();
    }

    /**
     * A readable file with data in it.
     */
    public static boolean isAvailable(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File file = new File(path);
        return file.isFile() && file.canRead() && file.length() > 0;
    }

    public static boolean isValidFile(String path) {
        return isAvailable(path);
    }

    /**
     * A folder that exists or can be made, and can be written to.
     */
    public static boolean isValidPath(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        File dir = new File(path);
        return (dir.isDirectory() || dir.mkdirs()) && dir.canWrite();
    }

    /**
     * The file behind a file uri has data in it.
     */
    public static boolean hasContent(Uri uri) {
        return uri != null && getFileSize(uri.getPath()) > 0;
    }

    /**
     * The last name of a folder path: "/storage/DCIM/Camera" gives "Camera".
     */
    public static String getFolderName(String folder) {
        if (TextUtils.isEmpty(folder)) {
            return folder;
        }
        String name = folder.endsWith("/") ? folder.substring(0, folder.length() - 1) : folder;
        return name.substring(name.lastIndexOf('/') + 1);
    }

    /**
     * Deletes the entries of folder that filter accepts (all of them with a null filter). Plain
     * files go always; folders only with withFolders, then with all their content.
     */
    public static void deleteFiles(Context context, String folder, FilenameFilter filter, boolean withFolders) {
        if (TextUtils.isEmpty(folder)) {
            return;
        }
        File[] files = new File(folder).listFiles(filter);
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile()) {
                file.delete();
            } else if (withFolders && file.isDirectory()) {
                deleteTree(file);
            }
        }
    }

    private static void deleteTree(File file) {
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteTree(child);
            }
        }
        file.delete();
    }
}
