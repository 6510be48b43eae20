package com.jalralin.data;

/**
 * Save settings from the quality dialogs, passed on as left = size, top = width,
 * right = height and bottom = bit rate.
 */
public class RectParam {
    public final int left;
    public final int top;
    public final int right;
    public final int bottom;

    public RectParam(int left, int top, int right, int bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }
}
