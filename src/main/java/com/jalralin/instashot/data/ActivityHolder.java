package com.jalralin.instashot.data;

import android.app.Activity;
import android.graphics.Rect;

/**
 * State shared between the screens of one app session.
 */
public final class ActivityHolder {

    public enum FileSource {
        None, PhotoFromGallery, VideoFromGallery, PhotoFromCamera, VideoFromCamera
    }

    // Where the media being edited came from
    public static FileSource fileSource = FileSource.None;
    public static FileSource orgFileSource = FileSource.None;

    public static boolean returnFromEdit;
    public static boolean clipsCleared;

    public static Activity activity;
    public static Activity currentActivity;
    public static Activity currentInstance;
    public static boolean isActive;

    // Sizes of the preview, the display and the canvas, in pixels
    public static final Rect previewRect = new Rect();
    public static final Rect displayRect = new Rect();
    public static final Rect canvasRect = new Rect();
}
