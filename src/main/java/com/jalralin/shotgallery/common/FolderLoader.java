/*
 * Reads the device's videos or images from the media store, chosen by the shared videoMode flag.
 * It groups them by parent folder and also lists all of them under one extra recent entry. It also
 * decodes the thumbnails that ThumbLoader caches. A single lazily built instance owns one set of
 * caches. loadFolders blocks on the caller's thread, while decodeThumb runs on ThumbLoader's
 * background workers.
 */
package com.jalralin.shotgallery.common;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.provider.MediaStore;

import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.instashot.InstashotApplication;
import com.jalralin.instashot.data.MediaItem;
import com.jalralin.shotgallery.loader.GalleryGlobals;
import com.jalralin.shotgallery.loader.ThumbLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

/**
 * The gallery's media: the device's videos (or images) from the media store, grouped by folder,
 * and their thumbnails, keyed by file path. One instance serves every gallery screen, so the
 * thumbnails stay cached until the gallery is left.
 */
public final class FolderLoader extends ThumbLoader {
    private static FolderLoader instance;

    private FolderLoader() {
        super(InstashotApplication.getAppContext());
        // init fixes the memory cache size and the gallery_thumbs disk folder. It must run before
        // setFlags, which builds the memory cache from the computed size.
        GalleryGlobals.GalleryFlags flags = new GalleryGlobals.GalleryFlags(context, "gallery_thumbs");
        flags.init();
        setFlags(flags);
    }

    public static synchronized FolderLoader getInstance() {
        if (instance == null) {
            instance = new FolderLoader();
        }
        return instance;
    }

    /**
     * Every file the media store knows, newest first, keyed by its folder; recentFolderName holds
     * all of them. Runs off the main thread.
     */
    public final TreeMap<String, List<MediaItem>> loadFolders(String recentFolderName) {
        TreeMap<String, List<MediaItem>> folders = new TreeMap<>();
        boolean videoMode = GalleryGlobals.GalleryFlags.videoMode;
        Uri uri = videoMode ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        String[] projection = videoMode
                ? new String[]{MediaStore.MediaColumns.DATA, MediaStore.Video.Media.DURATION}
                : new String[]{MediaStore.MediaColumns.DATA};
        List<MediaItem> recent = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Rows come newest-modified first, so each folder list and the recent list keep that
            // order as items are appended.
            cursor = context.getContentResolver().query(uri, projection, null, null,
                    MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (path == null) {
                    continue;
                }
                MediaItem item = new MediaItem(path, 0);
                if (videoMode) {
                    // Column 1 exists only in the video projection, so the duration is read only
                    // in video mode.
                    item.setDuration(cursor.getLong(1));
                }
                addToFolder(folders, path, item);
                recent.add(item);
            }
        } catch (Exception e) {
            // A failed query is only logged; the rows read before the failure are still returned.
            LogUtils.e("FolderLoader", "query media failed: " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // The recent entry is added only when some file was found, so an empty store yields an
        // empty map.
        if (!recent.isEmpty()) {
            folders.put(recentFolderName, recent);
        }
        return folders;
    }

    /** Adds the item to the list of the folder that holds path. */
    public static void addToFolder(TreeMap<String, List<MediaItem>> folders, String path, MediaItem item) {
        // The folder key is the parent path, e.g. /sdcard/DCIM/Camera for
        // /sdcard/DCIM/Camera/a.jpg.
        String folder = new File(path).getParent();
        List<MediaItem> list = folders.get(folder);
        if (list == null) {
            list = new ArrayList<>();
            folders.put(folder, list);
        }
        list.add(item);
    }

    @Override
    protected final Bitmap decodeThumb(Object id, int width, int height) {
        String path = String.valueOf(id);
        Bitmap bitmap;
        if (GalleryGlobals.GalleryFlags.videoMode) {
            bitmap = ThumbnailUtils.createVideoThumbnail(path, MediaStore.Images.Thumbnails.MINI_KIND);
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This first pass fills only outWidth and outHeight, without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, options);
            // Halve the size while it stays at least twice the requested one
            options.inSampleSize = 1;
            // Example: a 4000x3000 image with a 200x200 request. The factor becomes 2, then 4,
            // then 8, and stops there because 4000/16 and 3000/16 give 250 and 187, and 187 is
            // below 200. Decoding at 8 gives about 500x375. An unreadable file reports negative
            // sizes, so the factor stays 1 and the second decode returns null.
            while (options.outWidth / (options.inSampleSize * 2) >= width
                    && options.outHeight / (options.inSampleSize * 2) >= height) {
                options.inSampleSize *= 2;
            }
            options.inJustDecodeBounds = false;
            bitmap = BitmapFactory.decodeFile(path, options);
        }
        if (bitmap == null) {
            return null;
        }
        // Center-crops and scales to exactly width by height, recycling the larger decoded bitmap.
        return ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }
}
