package com.jalralin.instashot.videoengine;

/**
 * The info of a music file the user picked, as the music pickers receive it.
 */
public class MusicInfo extends MediaInfo {
    public MusicInfo(String path, long duration, String codecName) {
        super(path, duration, codecName);
    }
}
