/*
 * Declares the volume panel's int progress, its touch rect and a cancel request.
 */
package com.jalralin.mvp.view;

import android.graphics.Rect;

/**
 * The clip volume panel.
 */
public interface VolumeView extends IClipEditView {
    void setVolumeProgress(int progress);
    Rect getTouchRect();
    void onCancelRequested();
}
