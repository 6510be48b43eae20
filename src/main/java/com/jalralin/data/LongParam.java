package com.jalralin.data;

/**
 * A duration in microseconds, shown as the total time of the clips.
 */
public class LongParam {
    public final long value;

    public LongParam(long value) {
        this.value = value;
    }
}
