package com.jalralin.instashot.videoengine;

import java.util.Arrays;

/**
 * How a clip is placed in the output frame: the centre of the video (fractions of the frame),
 * zoom, border, position preset and the user's transform. The crop screen keeps a copy to put
 * back on cancel.
 */
public class MediaClipInfo {
    public float anchorX = 0.5f;
    public float anchorY = 0.5f;
    public int zoomLevel;
    public int borderSize;
    public int positionMode = 1;
    public int position;
    public float[] matrix = identity();

    public MediaClipInfo() {
    }

    public MediaClipInfo(MediaClipInfo info) {
        anchorX = info.anchorX;
        anchorY = info.anchorY;
        zoomLevel = info.zoomLevel;
        borderSize = info.borderSize;
        positionMode = info.positionMode;
        position = info.position;
        matrix = Arrays.copyOf(info.matrix, info.matrix.length);
    }

    /** Back to a centred, unzoomed video with no transform. */
    public void reset() {
        anchorX = 0.5f;
        anchorY = 0.5f;
        zoomLevel = 0;
        matrix = identity();
    }

    private static float[] identity() {
        float[] m = new float[16];
        android.opengl.Matrix.setIdentityM(m, 0);
        return m;
    }
}
