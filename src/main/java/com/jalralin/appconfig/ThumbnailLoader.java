package com.jalralin.appconfig;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;

import com.jalralin.baseutils.cache.BitmapLoader;
import com.jalralin.baseutils.cache.ImageCache;
import com.jalralin.baseutils.utils.BitmapUtils;
import com.jalralin.instashot.common.MediaClip;
import com.jalralin.instashot.videoengine.VideoEditor;
import com.jalralin.instashot.videoengine.VideoFileInfo;

import io.reactivex.Observable;

/**
 * Thumbnails of clips and video files. No frame grabber is available, so a thumbnail is a frame
 * of the requested size filled with one colour. Clip thumbnails are kept in memory, keyed by the
 * clip's source, trim start and size.
 */
public final class ThumbnailLoader {
    private static ThumbnailLoader instance;
    private final Context context;
    private final ImageCache cache;

    private ThumbnailLoader(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        ImageCache.CacheParams params = new ImageCache.CacheParams(this.context, "clip_thumbs");
        params.diskCacheEnabled = false;
        this.cache = ImageCache.create(params);
    }

    public static synchronized ThumbnailLoader getInstance(Context context) {
        if (instance == null) {
            instance = new ThumbnailLoader(context);
        }
        return instance;
    }

    /** Makes the clip's thumbnail at width x height and keeps it for later loads. */
    public static void cacheThumbnail(Context context, MediaClip clip, int width, int height) {
        getInstance(context).getThumbnail(clip, width, height);
    }

    /** Hands the clip's thumbnail to the callback on the main thread; it is made in the background when not kept yet. */
    public void loadThumbnail(MediaClip clip, int width, int height, BitmapLoader.Callback callback) {
        String key = keyOf(clip, width, height);
        callback.onStart(key);
        Observable.fromCallable(() -> getThumbnail(clip, width, height))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(drawable -> callback.onResult(key, drawable), callback::onError, callback::onComplete);
    }

    /**
     * A frame of the video at path, at its display size, or null when the file can't be read.
     * timeUs and option name the frame to take; every frame here looks the same.
     */
    public static Bitmap load(String path, long timeUs, int option) {
        VideoFileInfo info = new VideoFileInfo();
        if (VideoEditor.getVideoInfo(null, path, info) != 1 || info.getWidth() <= 0 || info.getHeight() <= 0) {
            return null;
        }
        boolean sideways = info.getRotation() % 180 != 0;
        return createFrame(sideways ? info.getHeight() : info.getWidth(), sideways ? info.getWidth() : info.getHeight());
    }

    /** A width x height frame in one colour, at least 1 x 1. */
    public static Bitmap createFrame(int width, int height) {
        Bitmap frame = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_8888);
        frame.eraseColor(Color.BLACK);
        return frame;
    }

    private BitmapDrawable getThumbnail(MediaClip clip, int width, int height) {
        String key = keyOf(clip, width, height);
        BitmapDrawable drawable = cache.get(key);
        if (!BitmapUtils.isValid(drawable)) {
            drawable = new BitmapDrawable(context.getResources(), createFrame(width, height));
            cache.put(key, drawable);
        }
        return drawable;
    }

    private static String keyOf(MediaClip clip, int width, int height) {
        return clip.getPath() + "/" + clip.getStartTime() + "/" + width + "x" + height;
    }
}
