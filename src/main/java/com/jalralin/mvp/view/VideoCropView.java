/*
 * Re-declares every ICropView member except getCropItem with the same signatures, which changes
 * nothing for implementers, and adds onBackPressed. getCropItem is still inherited.
 */
package com.jalralin.mvp.view;

import android.graphics.RectF;

import com.jalralin.baseutils.geometry.Size;
import com.jalralin.instashot.entity.CropProperty;

/**
 * The crop panel.
 */
public interface VideoCropView extends ICropView {
    CropProperty getCropInfo();
    Size getScreenSize();
    void setSelectedCropItem(int index);
    void setCropSize(int ratioX, int ratioY);
    void showCropRect(RectF cropRect, int ratioX, int ratioY, int width, int height);
    void scrollToCropItem(int index);
    void onBackPressed();
}
