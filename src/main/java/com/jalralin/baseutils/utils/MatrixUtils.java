/*
 * Thin wrappers over android.opengl.Matrix for 4x4 matrices stored in float[16] at offset 0.
 */
package com.jalralin.baseutils.utils;

import android.opengl.Matrix;

/**
 * Helpers for 4x4 OpenGL matrices held in float[16].
 */
public final class MatrixUtils {
    private MatrixUtils() {
    }

    public static void setIdentity(float[] matrix) {
        Matrix.setIdentityM(matrix, 0);
    }

    public static void setMatrix(float[] dst, float[] src) {
        // Copies exactly 16 floats, so both arrays need at least that length.
        System.arraycopy(src, 0, dst, 0, 16);
    }

    public static void scale(float[] matrix, float sx, float sy) {
        // The z scale stays 1, so only x and y change.
        Matrix.scaleM(matrix, 0, sx, sy, 1.0F);
    }
}
