/*
 * Static log hooks for facts about videos. Each method writes one Log.i line under the
 * VideoSizeTracker tag, starting with the event name, and keeps no state.
 */
package com.jalralin.instashot.ga;

import android.util.Log;

/**
 * Facts about the loaded and saved videos. No analytics service is present, so each event is
 * written to the log.
 */
public final class VideoSizeTracker {
    private static final String TAG = "VideoSizeTracker";

    /**
     * The extension and the detail are joined by one space, as in "VideoFormat: mp4 h264".
     */
    public static void trackVideoFormat(String extension, String detail) {
        Log.i(TAG, "VideoFormat: " + extension + " " + detail);
    }

    public static void trackVideoCodec(String codec) {
        Log.i(TAG, "VideoCodec: " + codec);
    }

    public static void trackAudioCodec(String codec) {
        Log.i(TAG, "AudioCodec: " + codec);
    }

    /**
     * (1920, 1080) logs "VideoSize: 1920x1080".
     */
    public static void trackVideoSize(int width, int height) {
        Log.i(TAG, "VideoSize: " + width + "x" + height);
    }

    /**
     * Ranges arrive as ready-made strings; nothing here buckets the numbers.
     */
    public static void trackVideoDuration(String range) {
        Log.i(TAG, "VideoDuration: " + range);
    }

    public static void trackDuration(String duration) {
        Log.i(TAG, "Duration: " + duration);
    }

    public static void trackPlayDuration(String duration) {
        Log.i(TAG, "PlayDuration: " + duration);
    }

    public static void trackSaveSize(String range) {
        Log.i(TAG, "SaveSize: " + range);
    }

    public static void trackLoadError(String message) {
        Log.i(TAG, "LoadError: " + message);
    }
}
