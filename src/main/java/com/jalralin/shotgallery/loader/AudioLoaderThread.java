/*
 * Lists the device's audio files on its own thread. It queries the media store newest first and
 * keeps the rows whose path passes the AudioFileFilter. It fills a music item from each kept row
 * and groups the items by folder with FolderLoader.addToFolder. The finished map is then posted to
 * the main thread for the callback, even when the query failed.
 */
package com.jalralin.shotgallery.loader;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.instashot.data.MediaItem;
import com.jalralin.shotgallery.common.FolderLoader;

import java.io.File;
import java.util.List;
import java.util.TreeMap;

/**
 * Reads the device's audio files from the media store, newest first, and hands them to the
 * callback on the main thread, grouped by folder.
 */
public final class AudioLoaderThread extends Thread {
    /**
     * The column order fixes the cursor indexes read in run: 0 path, 1 name, 2 artist, 3 album, 4
     * album id, 5 duration.
     */
    private static final String[] PROJECTION = {
            MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.DISPLAY_NAME,
            MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.ALBUM,
            MediaStore.Audio.Media.ALBUM_ID,
            MediaStore.Audio.Media.DURATION
    };

    private final Context context;
    private final AudioFileFilter filter;
    private final Callback callback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public AudioLoaderThread(Context context, AudioFileFilter filter, Callback callback) {
        this.context = context;
        this.filter = filter;
        this.callback = callback;
    }

    @Override
    public void run() {
        final TreeMap<String, List<MediaItem>> folders = new TreeMap<>();
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                    PROJECTION, null, null, MediaStore.Audio.Media.DATE_MODIFIED + " DESC");
            while (cursor != null && cursor.moveToNext()) {
                String path = cursor.getString(0);
                // The filter checks the file on disk, so it drops rows whose path is not an
                // existing file and rows whose extension is not a known audio type.
                if (path == null || !filter.accept(new File(path))) {
                    continue;
                }
                // Item type 2 is a music row in the local audio list.
                MediaItem item = new MediaItem(path, 2);
                item.setName(cursor.getString(1));
                item.setArtist(cursor.getString(2));
                item.setAlbum(cursor.getString(3));
                item.setAlbumId(cursor.getLong(4));
                item.setDuration(cursor.getLong(5));
                FolderLoader.addToFolder(folders, path, item);
            }
        } catch (Exception e) {
            // A failure is only logged; the rows read so far are still delivered.
            LogUtils.e("AudioLoaderThread", "query audio failed: " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        // Posted so the callback runs on the main looper rather than on this worker thread.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onAudioLoaded(folders);
            }
        });
    }

    public interface Callback {
        void onAudioLoaded(TreeMap<String, List<MediaItem>> folders);
    }
}
