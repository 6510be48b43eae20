package com.jalralin.data;

/**
 * A seek bar action: 1 sets the progress, 2 resets, 3 sets the range.
 */
public class IntParam {
    public final int value;

    public IntParam(int value) {
        this.value = value;
    }
}
