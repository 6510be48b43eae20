package com.jalralin.data;

/**
 * A pinch scale on the ratio panel. initialized marks the end of the gesture.
 */
public class ScaleParam {
    public boolean initialized;
    public float scale;
}
