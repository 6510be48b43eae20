package com.jalralin.instashot.videoengine;

/**
 * Anything placed on a timeline track: it starts at startTime (µs) and sits in cell
 * (row, column) of its track, where -1 means not placed yet.
 */
public abstract class ClipBase {
    public long startTime;
    public int row = -1;
    public int column = -1;
    /** The part of the source shown, in µs: the track cell lasts trimEnd - trimStart before speed. */
    public long trimStart;
    public long trimEnd;

    /** Length on the timeline, in µs. */
    public abstract long getDuration();
}
