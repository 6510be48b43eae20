package com.jalralin.data;

/**
 * A drag position on the ratio panel. initialized marks the end of the gesture.
 */
public class PointFParam {
    public boolean initialized;
    public float posX;
    public float posY;
}
