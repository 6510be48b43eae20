package com.jalralin.data;

/**
 * The index of the audio clip to remove.
 */
public class IdParam {
    public final int id;

    public IdParam(int id) {
        this.id = id;
    }
}
