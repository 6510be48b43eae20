package com.jalralin.instashot.fragment.video;

import com.jalralin.instashot.widget.CustomTabLayout;

final class VideoRatioTabSelectedListener implements CustomTabLayout.OnTabSelectedListener {
  final VideoRatioFragment fragment;

  VideoRatioTabSelectedListener(VideoRatioFragment videoRatioFragment) {
    this.fragment = videoRatioFragment;
  }

  @Override
  public final void onTabSelected(CustomTabLayout.Tab tab) {
    // The index is stored before animateTabSwitch runs so that the refresh sees the newly
    // selected tab.
    fragment.ratioTabIndex = tab.getPosition();
    VideoRatioFragment.animateTabSwitch(this.fragment);
  }
}
