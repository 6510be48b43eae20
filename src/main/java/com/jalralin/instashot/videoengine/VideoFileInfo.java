package com.jalralin.instashot.videoengine;

/**
 * What VideoEditor.getVideoInfo reads from a media file: its path, tracks, frame size, rotation,
 * codecs and duration. The duration is in seconds, as the callers' 0.5 s check reads it.
 */
public class VideoFileInfo {
    private String path;
    private double duration;
    private int width;
    private int height;
    private int rotation;
    private int videoTrackCount;
    private String videoCodec;
    private String audioCodec;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getFilePath() {
        return path;
    }

    public void setFilePath(String path) {
        this.path = path;
    }

    /** Duration in seconds. */
    public double getDuration() {
        return duration;
    }

    public void setDuration(double seconds) {
        this.duration = seconds;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    /** Clockwise rotation of the video track in degrees: 0, 90, 180 or 270. */
    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public int getVideoTrackCount() {
        return videoTrackCount;
    }

    public void setVideoTrackCount(int count) {
        this.videoTrackCount = count;
    }

    public boolean hasVideo() {
        return videoTrackCount > 0;
    }

    public boolean hasVideoStream() {
        return videoTrackCount > 0;
    }

    public String getVideoCodec() {
        return videoCodec;
    }

    public void setVideoCodec(String codec) {
        this.videoCodec = codec;
    }

    /** The video codec, as the load-timeout report names it. */
    public String getCodec() {
        return videoCodec;
    }

    /** Null when the file has no audio track. */
    public String getAudioCodec() {
        return audioCodec;
    }

    public void setAudioCodec(String codec) {
        this.audioCodec = codec;
    }

    @Override
    public String toString() {
        return "path=" + path + ", duration=" + duration + "s, size=" + width + "x" + height
                + ", rotation=" + rotation + ", videoTracks=" + videoTrackCount + " (" + videoCodec + ")"
                + ", audio=" + audioCodec;
    }
}
