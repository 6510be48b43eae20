/*
 * Holds a fixed pixel width and height; toString joins them with an x, so 1920 and 1080 give
 * "1920x1080".
 */
package com.jalralin.baseutils.geometry;

/**
 * A width and height in pixels.
 */
public final class Size {
    private final int width;
    private final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    @Override
    public String toString() {
        return width + "x" + height;
    }
}
