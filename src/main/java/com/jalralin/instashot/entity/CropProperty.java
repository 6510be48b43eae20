package com.jalralin.instashot.entity;

/**
 * The part of the frame a clip keeps after cropping, as fractions of the frame (0..1), and the
 * ratio (width / height) that was chosen for it, or -1 for a free crop.
 */
public class CropProperty implements Cloneable {
    public float left = 0.0f;
    public float top = 0.0f;
    public float right = 1.0f;
    public float bottom = 1.0f;
    public float ratio = -1.0f;

    public boolean isCropped() {
        return left > 0.0f || top > 0.0f || right < 1.0f || bottom < 1.0f;
    }

    /** Width / height of the kept part of a width x height frame. */
    public float calculateRatio(int width, int height) {
        return (right - left) * width / ((bottom - top) * height);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    @Override
    public String toString() {
        return "CropProperty{left=" + left + ", top=" + top + ", right=" + right + ", bottom=" + bottom
                + ", ratio=" + ratio + "}";
    }
}
