/*
 * Colours each row of the size popup as it appears, by comparing its position with the owner's
 * resolutionIndex.
 */
package com.jalralin.instashot.fragment.video;

import android.widget.TextView;

import com.jalralin.instashot.widget.PopupMenuHelper;

/**
 * Greys out the sizes above the first preset the clips reach (resolutionIndex).
 */
final class VideoSizeStateListener implements PopupMenuHelper.OnItemStateListener {
    final VideoQualityFragment fragment;

    VideoSizeStateListener(VideoQualityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemShown(int position, TextView titleView, TextView descriptionView) {
        // With resolutionIndex 2, rows 0 and 1 take disabledColor and rows from 2 on take
        // enabledColor.
        int color = position < fragment.resolutionIndex ? fragment.disabledColor : fragment.enabledColor;
        titleView.setTextColor(color);
        descriptionView.setTextColor(color);
    }
}
