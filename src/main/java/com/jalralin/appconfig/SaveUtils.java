/*
 * Helpers for saving output. They name new video files in the user's save folder and write a
 * border item's rendered bitmap as a PNG into a hidden ".image" subfolder, trying the video
 * engine's writer first and the Java bitmap writer as fallback. videoSizes holds eight sizes in
 * descending order.
 */
package com.jalralin.appconfig;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;

import com.jalralin.baseutils.utils.AssetUtils;
import com.jalralin.baseutils.utils.BitmapUtils;
import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.graphicproc.graphicsitems.BorderItem;
import com.jalralin.instashot.data.PreferenceUtils;
import com.jalralin.instashot.videoengine.VideoEditor;

import java.io.File;

public final class SaveUtils {

    public static final int[] videoSizes;

    static {
        videoSizes = new int[] {
                1920, 1660, 1024, 960, 720, 640, 480, 320
        };
    }

    /**
     * The prefix "Video Cut_" and the ".mp4" suffix go to ScreenUtils.createFileName, which builds
     * the final name between them.
     */
    public static String createNewVideoFileName(Context context) {
        LogUtils.log("SaveUtils", "createNewVideoFileName");
        return ScreenUtils.createFileName(
                PreferenceUtils.getSavePath(context) + "/" + "Video Cut_",
                ".mp4");
    }

    /**
     * Returns true only when one writer succeeds. It returns false when storage is unavailable,
     * the folder cannot be created, or the item yields no bitmap. The file is named by
     * borderItemId, so saving the same id again targets the same path.
     */
    public static boolean saveBorderItemImage(
            Context context,
            BorderItem borderItem,
            int width, int height,
            int borderItemId,
            Matrix matrix) {
        boolean saved = false;
        if (AssetUtils.isStorageAvailable()) {
            String dirPath = PreferenceUtils.getSavePath(context) + "/.image";
            String imagePath = dirPath + "/" + borderItemId + ".png";
            File dir = new File(dirPath);
            if (dir.exists() || dir.mkdirs()) {
                Bitmap src = borderItem.getBitmap(matrix, width, height);
                if (src != null) {
                    // The engine writer signals success with a positive value; zero or negative
                    // moves on to the PNG fallback.
                    if (VideoEditor.saveBitmap(
                            src,
                            imagePath,
                            src.getWidth(),
                            src.getHeight()) > 0) {
                        saved = true;
                    } else {
                        LogUtils.log("prepareBmpForSave", "SaveBorderItemWithNativeAPIFailed");
                        if (BitmapUtils.saveBitmap(src, Bitmap.CompressFormat.PNG, imagePath)) {
                            saved = true;
                        } else {
                            LogUtils.log("prepareBmpForSave", "SaveBorderItemWithJaveAPIFailed");
                        }
                    }
                }
            }
        }

        return saved;
    }
}
