/*
 * Reacts to page scrolls on VideoTrimFragment's time seek bar pager. A scroll toward page 1 is
 * refused when the current page reports the clip as too short. In that case a toast gives the
 * minimum duration, scaled by the clip speed, and the pager snaps back to page 0. Any other scroll
 * calls pausePlayback on the current page.
 */
package com.jalralin.instashot.fragment.video;

import android.support.v4.view.ViewPager;

import com.jalralin.appconfig.ScreenUtils;
import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.instashot.common.MediaClip;
import com.jalralin.mvp.presenter2.VideoTrimEntryPresenter;

import com.video.nin.cut.face.R;

/**
 * The page change listener implementation of VideoTrimFragment
 */
final class TrimPageChangeListener implements ViewPager.OnPageChangeListener {
    final VideoTrimFragment fragment;
    TrimPageChangeListener(VideoTrimFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        LogUtils.error("TesterLog-Cut Video", "onPageScrolled：" + BaseVideoTimeSeekBarPanel.getPanelTagAt(position));
        //Cannot cut the video due to the limitation of the duration of the video
        if (position == 1 &&
                fragment.currentPage != null && !fragment.currentPage.isMenuEnabled()) {
            MediaClip clip = ((VideoTrimEntryPresenter) fragment.presenter).getCurrentClip();

            if (clip != null) {
                float currentSpeed = clip.getSpeed();
                String string;
                if (currentSpeed == 1.0f) {
                    string = String.format(fragment.getResourceContext().getString(R.string.video_duration_is_least_than_xs), 2f);
                } else {
                    // The 2-second minimum is divided by the speed. At 2x it becomes 1.0, and at
                    // 0.5x it becomes 4.0, with the speed added after the number.
                    float duration = 1.0f / currentSpeed * 2.0f;
                    string = String.format(fragment.getResourceContext().getString(R.string.video_duration_is_least_than_xs), duration) + " (" + currentSpeed + "x)";
                }
                ScreenUtils.showToast(fragment.context, string);
                //return to the cutting tab
                fragment.mTimeSeekBarViewPager.setCurrentItem(0, false);
            }
        } else if (fragment.currentPage != null) {
            // ViewPager calls onPageScrolled repeatedly during a single scroll, so this call can
            // run many times per swipe.
            fragment.currentPage.pausePlayback();
        }
    }
    @Override
    public void onPageSelected(int position) {
        LogUtils.error("TesterLog-Cut Video", "onPageSelected：" + BaseVideoTimeSeekBarPanel.getPanelTagAt(position));
    }
    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
