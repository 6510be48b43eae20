package com.jalralin.instashot.videoengine;

/**
 * The audio info of a file that was read from disk, as the music loader hands it on.
 */
public class MediaInfo extends AudioInfo {
    public MediaInfo(String path, long duration, String codecName) {
        super(path, duration, codecName);
    }
}
