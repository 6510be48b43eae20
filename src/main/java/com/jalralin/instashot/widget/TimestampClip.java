package com.jalralin.instashot.widget;

import com.jalralin.track.clip.ClipItemHelper;

/**
 * One thumbnail cell of the clips seek bar: the frame at timestamp (µs from the clip's cut start,
 * in the source) of clip clipIndex. Its share of the timeline is a full frame less the part of the
 * frame that lies past the clip's end (startOffset); updateWidth narrows the cell within it.
 */
public class TimestampClip {
    private String path;
    private int clipIndex;
    private long timestamp;
    private int horizontalIndex;
    private float scale = 1.0F;
    private int mediaType;
    private float volume = -1.0F;
    private float startOffset;
    private float frameStep;
    private int type;
    private float widthReduction;

    public TimestampClip setPath(String path) {
        this.path = path;
        return this;
    }

    public String getPath() {
        return path;
    }

    public TimestampClip setClipIndex(int clipIndex) {
        this.clipIndex = clipIndex;
        return this;
    }

    public int getClipIndex() {
        return clipIndex;
    }

    public TimestampClip setTimestamp(long timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public TimestampClip setHorizontalIndex(int horizontalIndex) {
        this.horizontalIndex = horizontalIndex;
        return this;
    }

    /** Timeline µs per source µs, that is 1 / speed. */
    public TimestampClip setScale(float scale) {
        this.scale = scale;
        return this;
    }

    public TimestampClip setMediaType(int mediaType) {
        this.mediaType = mediaType;
        return this;
    }

    /** A negative volume means the cell shows no volume label. */
    public TimestampClip setVolume(float volume) {
        this.volume = volume;
        return this;
    }

    public float getVolume() {
        return volume;
    }

    /** Pixels of the cell's frame cut off at its right because the clip ends there. */
    public TimestampClip setStartOffset(float startOffset) {
        this.startOffset = startOffset;
        return this;
    }

    /** Width of a full frame, px. */
    public TimestampClip setFrameStep(float frameStep) {
        this.frameStep = frameStep;
        return this;
    }

    public TimestampClip setType(int type) {
        this.type = type;
        return this;
    }

    public int getType() {
        return type;
    }

    public boolean isEmptyClip() {
        return false;
    }

    public float getWidth() {
        return Math.max(0.0F, frameStep - startOffset - widthReduction);
    }

    /** Frames are square. */
    public float getHeight() {
        return frameStep;
    }

    /** Width before updateWidth, which is the cell's share of the timeline, px. */
    float getFrameWidth() {
        return Math.max(0.0F, frameStep - startOffset);
    }

    /** Takes reduction pixels off the cell's width; the clips seek bar leaves them as a gap. */
    public void updateWidth(float reduction) {
        widthReduction += Math.min(reduction, getWidth());
    }

    /**
     * Pixels of this cell's share of the timeline that lie before the point timeUs (timeline µs
     * from the start of clip clipIndex): all of it for an earlier clip, none for a later one.
     */
    public float calculateOffset(float timeUs, int clipIndex) {
        if (this.clipIndex != clipIndex) {
            return this.clipIndex < clipIndex ? getFrameWidth() : 0.0F;
        }
        float cellStart = timestamp * scale;
        float cellLength = ClipItemHelper.pixelsToTime(getFrameWidth());
        if (cellLength <= 0.0F || timeUs <= cellStart) {
            return 0.0F;
        }
        return getFrameWidth() * Math.min(1.0F, (timeUs - cellStart) / cellLength);
    }
}
