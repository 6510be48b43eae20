package com.jalralin.data;

/**
 * Save settings from the quality panel: volume = bit rate, progress = resolution,
 * rotation = height and opacity = width.
 */
public class TimelineParams {
    private int progress;
    private int opacity;
    private int rotation;
    private int volume;

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getOpacity() {
        return opacity;
    }

    public void setOpacity(int opacity) {
        this.opacity = opacity;
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }
}
