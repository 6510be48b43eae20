package com.jalralin.instashot.videoengine;

/**
 * What is known of an audio file: its path, its duration in µs and the name of its codec
 * ("aac", "mp3", ...).
 */
public class AudioInfo {
    private final String path;
    private final long duration;
    private final String codecName;

    public AudioInfo(String path, long duration, String codecName) {
        this.path = path;
        this.duration = duration;
        this.codecName = codecName;
    }

    public String getPath() {
        return path;
    }

    /** Duration in µs. */
    public long getDuration() {
        return duration;
    }

    public String getCodecName() {
        return codecName;
    }

    @Override
    public String toString() {
        return "path=" + path + ", duration=" + duration + "us, codec=" + codecName;
    }
}
