package com.jalralin.data;

/**
 * Sticky import request from the gallery; value is passed to the editor's importVideo.
 */
public class ValueParam {
    public final int value;

    public ValueParam(int value) {
        this.value = value;
    }
}
