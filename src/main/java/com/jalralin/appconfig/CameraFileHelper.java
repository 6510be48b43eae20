package com.jalralin.appconfig;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import com.jalralin.baseutils.utils.FileUtils;
import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.instashot.common.ShareUriProvider;
import com.jalralin.instashot.data.PreferenceUtils;

import java.io.File;
import java.io.IOException;

/**
 * Files in the save folder that the camera app records into. They are handed around as file
 * uris, so their path can be read back after the capture; the camera app gets a content uri.
 */
public final class CameraFileHelper {

    private CameraFileHelper() {
    }

    /**
     * A new ".mp4" file uri in the save folder, with the camera app started to record into it; its
     * result comes back under request 6. Null when the camera app can't be started.
     */
    public static Uri createOutputUri(Activity activity) {
        Uri uri = getCameraUri(activity);
        Intent capture = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
        try {
            putOutput(activity, capture, uri);
            activity.startActivityForResult(capture, 6);
        } catch (Exception e) {
            LogUtils.e("CameraFileHelper", "start camera failed: " + e);
            return null;
        }
        return uri;
    }

    /**
     * The capture's output is the file's content uri from the app's FileProvider (a file uri may
     * not leave the app); starting the capture grants the camera app write access to it.
     */
    public static void putOutput(Context context, Intent capture, Uri fileUri) {
        capture.putExtra(MediaStore.EXTRA_OUTPUT, new ShareUriProvider().createShareUri(context, fileUri.getPath()));
    }

    /**
     * A new ".mp4" file uri in the save folder; the folder is made if missing.
     */
    public static Uri getCameraUri(Activity activity) {
        File file = new File(ScreenUtils.createFileName(
                PreferenceUtils.getSavePath(activity) + "/" + "Video Cut_", ".mp4"));
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        return Uri.fromFile(file);
    }

    /**
     * The recorded file renamed to end with extension, or the same uri when it already does or is
     * not a file uri. When the rename fails the old uri is returned.
     */
    public static Uri fixExtension(Activity activity, String extension, Uri uri) {
        if (uri == null || !ContentResolver.SCHEME_FILE.equals(uri.getScheme())
                || uri.getPath() == null || uri.getPath().endsWith(extension)) {
            return uri;
        }
        String path = uri.getPath();
        int dot = path.lastIndexOf('.');
        if (dot > path.lastIndexOf('/')) {
            path = path.substring(0, dot);
        }
        File target = new File(path + extension);
        if (FileUtils.rename(new File(uri.getPath()), target)) {
            return Uri.fromFile(target);
        }
        LogUtils.e("CameraFileHelper", "rename " + uri.getPath() + " to " + target + " failed");
        return uri;
    }

    public static Uri getMp4File(Activity activity, String extension, Uri uri) {
        return fixExtension(activity, extension, uri);
    }

    /**
     * A new empty ".jpg" file in the save folder for a photo, or null when it can't be made.
     */
    public static File getPhotoCameraFile(Activity activity) {
        File file = new File(ScreenUtils.createFileName(
                PreferenceUtils.getSavePath(activity) + "/" + "Video Cut_", ".jpg"));
        try {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            return file.createNewFile() ? file : null;
        } catch (IOException e) {
            LogUtils.e("CameraFileHelper", "create photo file failed: " + e);
            return null;
        }
    }
}
