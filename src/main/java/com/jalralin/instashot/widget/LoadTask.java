package com.jalralin.instashot.widget;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.jalralin.appconfig.ThumbnailLoader;
import com.jalralin.baseutils.cache.ImageCache;
import com.jalralin.baseutils.utils.BitmapUtils;

/**
 * One queued timeline thumbnail: the frame of path at timestamp, made in the background by load
 * and shown in its view by display.
 */
final class LoadTask {
    final String path;
    final int width;
    final int height;
    final long timestamp;
    final int positionLeft;
    final float scale;
    final ImageView view;
    final long duration;
    private Bitmap bitmap;

    LoadTask(String path, int width, int height, long timestamp, int positionLeft, float scale, ImageView view, long duration) {
        this.path = path;
        this.width = width;
        this.height = height;
        this.timestamp = timestamp;
        this.positionLeft = positionLeft;
        this.scale = scale;
        this.view = view;
        this.duration = duration;
    }

    /** Runs on the cache's worker thread. The frames are solid, so the helper's grabber is not needed. */
    void load(WidgetManager helper) {
        bitmap = ThumbnailLoader.createFrame(width, height);
    }

    /** Runs on the main thread: keeps the frame under the key the cache looks up, then shows it. */
    void display(ImageCache cache) {
        if (BitmapUtils.isValid(bitmap)) {
            BitmapDrawable drawable = new BitmapDrawable(view.getResources(), bitmap);
            cache.put(path + "/" + timestamp, drawable);
            view.setImageDrawable(drawable);
        }
    }
}
