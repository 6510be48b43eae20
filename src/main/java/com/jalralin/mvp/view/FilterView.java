/*
 * Declares how the filter panel is set up and refreshed. Both calls take a selected filter index,
 * settings of type c_2 and a key prefix; only the refresh also takes a bitmap.
 */
package com.jalralin.mvp.view;

import android.graphics.Bitmap;

import jp.co.cyberagent.android.gpuimage.a.c_2;

/**
 * The filter panel.
 */
public interface FilterView extends IClipEditView {
    void initFilter(int selectedFilterIndex, int selectedTabIndex, c_2 settings, String keyPrefix);
    void updateFilterList(int selectedFilterIndex, c_2 settings, Bitmap bitmap, String keyPrefix);
}
