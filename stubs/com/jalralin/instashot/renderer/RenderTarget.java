// Stand-in for the GPU render target of the native engine, which no registry serves: it works out
// the size of the frame a clip is drawn into, but with no GPU it draws nothing, so draw reports no
// output (-1).
package com.jalralin.instashot.renderer;

import com.jalralin.instashot.entity.CropProperty;

import jp.co.cyberagent.android.gpuimage.a.c_2;

public class RenderTarget {
    private int videoWidth;
    private int videoHeight;
    private double ratio;
    private float[] crop;
    private int width;
    private int height;

    /**
     * Sizes the target for a videoWidth x videoHeight video shown at ratio (width / height): the
     * frame fits a size x size square.
     */
    public void init(int videoWidth, int videoHeight, int size, double ratio, CropProperty crop, c_2 filterProperty) {
        this.videoWidth = videoWidth;
        this.videoHeight = videoHeight;
        this.ratio = ratio;
        this.crop = edgesOf(crop);
        if (ratio >= 1.0) {
            width = size;
            height = (int) Math.round(size / ratio);
        } else {
            width = (int) Math.round(size * ratio);
            height = size;
        }
    }

    /** True when the video size, the ratio or the crop differ from those the target was made for. */
    public boolean needsRecreate(int videoWidth, int videoHeight, double ratio, CropProperty crop) {
        return videoWidth != this.videoWidth || videoHeight != this.videoHeight || ratio != this.ratio
                || !java.util.Arrays.equals(edgesOf(crop), this.crop);
    }

    private static float[] edgesOf(CropProperty crop) {
        return crop == null ? null : new float[]{crop.left, crop.top, crop.right, crop.bottom};
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** With no GPU the filter settings have nothing to act on. */
    public void setFilterProperty(c_2 filterProperty) {
    }

    /** The texture holding the drawn frame, or -1 when nothing was drawn. */
    public int draw(int textureId, float[] mvpMatrix, float[] texMatrix) {
        return -1;
    }

    public void release() {
        width = 0;
        height = 0;
    }
}
