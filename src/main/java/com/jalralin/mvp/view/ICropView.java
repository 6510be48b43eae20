package com.jalralin.mvp.view;

import android.graphics.Rect;
import android.graphics.RectF;

import com.jalralin.baseutils.geometry.Size;
import com.jalralin.instashot.adapter.CropItem;
import com.jalralin.instashot.entity.CropProperty;

/**
 * View of CropPresenter.
 */
public interface ICropView extends IClipEditView {
    Size getCropViewSize();
    CropItem getCropItem(int index);
    void setupCropView(RectF cropRect, int width, int height, int viewWidth, int viewHeight);
    void setSelectedRatio(int index);
    void scrollToRatio(int index);
    void refreshState(int flag);
    CropProperty getCropProperty();
    Rect getVideoContainer();
}
