/*
 * Handles a pick in the quality popup. A new index within the names array becomes the fragment's
 * quality level, is saved under the "videoQuality" preference and triggers a save-size update. The
 * label is set from the names even when the index is unchanged, and the popup's x offset is
 * recalculated on every call.
 */
package com.jalralin.instashot.fragment.video;

import com.jalralin.appconfig.ScreenUtils;
import com.jalralin.instashot.data.PreferenceUtils;
import com.jalralin.instashot.widget.PopupMenuHelper;

final class VideoQualityChangeListener implements PopupMenuHelper.OnItemSelectedListener {
  final VideoQualityFragment fragment;

  VideoQualityChangeListener(VideoQualityFragment videoQualityFragment) {
    this.fragment = videoQualityFragment;
  }

  @Override
  public final void onItemSelected(int position) {
    // A position at or past the array length, such as 3 when there are three names, skips the
    // update and the label but still moves the popup.
    if (position < fragment.qualityNames.length) {
      if (position != fragment.qualityLevel) {
        fragment.qualityLevel = position;
        PreferenceUtils.getPreferences(fragment.context).edit().putInt("videoQuality", this.fragment.qualityLevel).apply();
        fragment.updateSaveSize();
      }
      fragment.mTextVideoQuality.setText(fragment.qualityNames[fragment.qualityLevel]);
    }
    // Keep the popup aligned next to the size arrow
    fragment.qualityPopup.setXOffset(ScreenUtils.dp2px(fragment.context, 23.0f) + fragment.mVideoSizeMore.getMeasuredWidth());
  }
}
