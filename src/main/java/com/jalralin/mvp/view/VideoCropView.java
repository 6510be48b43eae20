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
    void setCropSize(int width, int height);
    void showCropRect(RectF rect, int left, int top, int width, int height);
    void scrollToCropItem(int index);
    void onBackPressed();
}
