/*
 * Records the music tab the user lands on. Each selected index is saved as DefaultMusicPager in
 * the app preferences, and landing on page 0 clears its new-tab mark.
 */
package com.jalralin.instashot.fragment.video;

import android.support.v4.view.ViewPager;

import com.jalralin.instashot.InstashotApplication;
import com.jalralin.instashot.data.PreferenceUtils;

final class MusicPageChangeListener implements ViewPager.OnPageChangeListener {
  final VideoAddMusicFragment fragment;

  MusicPageChangeListener(VideoAddMusicFragment fragment) {
    this.fragment = fragment;
  }
  
  @Override
  public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
  
  @Override
  public final void onPageSelected(int position) {
    // The mark is cleared only while it is still set, so later visits to page 0 skip that write.
    if ((position == 0) && (PreferenceUtils.isMusicTabNew(fragment.context))) {
      PreferenceUtils.setMusicTabSeen(fragment.context);
    }
    PreferenceUtils.getPreferences(InstashotApplication.getAppContext()).edit().putInt("DefaultMusicPager", position).apply();
  }
  
  @Override
  public final void onPageScrollStateChanged(int state) {}
}
