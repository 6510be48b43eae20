/*
 * Declares the crop panel's two-way contract. The panel reports its screen size, its crop items by
 * index and the current crop info, and is told which crop rect, ratio and item to show.
 */
package com.jalralin.mvp.view;

import android.graphics.RectF;

import com.jalralin.baseutils.geometry.Size;
import com.jalralin.instashot.adapter.CropItem;
import com.jalralin.instashot.entity.CropProperty;

/**
 * View of CropPresenter.
 */
public interface ICropView extends IClipEditView {
    Size getScreenSize();
    CropItem getCropItem(int index);
    void showCropRect(RectF cropRect, int ratioX, int ratioY, int width, int height);
    void setSelectedCropItem(int index);
    void scrollToCropItem(int index);
    CropProperty getCropInfo();
    void setCropSize(int ratioX, int ratioY);
}
