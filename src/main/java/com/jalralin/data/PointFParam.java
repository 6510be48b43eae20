package com.jalralin.data;

/**
 * A drag step on the ratio panel: the pixels moved since the last one. initialized marks the end
 * of the gesture.
 */
public class PointFParam {
    public boolean initialized;
    public float posX;
    public float posY;
}
