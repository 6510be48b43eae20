package com.jalralin.instashot.fragment.video;

import com.jalralin.appconfig.ScreenUtils;
import com.jalralin.instashot.data.PreferenceUtils;
import com.jalralin.instashot.widget.PopupMenuHelper;

/**
 * A size picked in the size popup. Sizes above the first preset the clips reach
 * (resolutionIndex) are shown disabled and change nothing.
 */
final class VideoSizeChangeListener implements PopupMenuHelper.OnItemSelectedListener {
    final VideoQualityFragment fragment;

    VideoSizeChangeListener(VideoQualityFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemSelected(int position) {
        if (position >= fragment.resolutionIndex && position != fragment.sizeOption) {
            fragment.sizeOption = position;
            PreferenceUtils.setVideoSize(fragment.context, position);
            fragment.updateSizeLabel();
            fragment.updateSaveSize();
        }
        fragment.sizePopup.setXOffset(ScreenUtils.dp2px(fragment.context, 23.0f) + fragment.mVideoSizeMore.getMeasuredWidth());
    }
}
