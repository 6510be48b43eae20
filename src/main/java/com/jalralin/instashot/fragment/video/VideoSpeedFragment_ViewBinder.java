/*
 * Binds a VideoSpeedFragment by returning a VideoSpeedBinding built from the target, finder and
 * source as its Unbinder.
 */
package com.jalralin.instashot.fragment.video;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class VideoSpeedFragment_ViewBinder implements ViewBinder<VideoSpeedFragment> {
    @Override
    public Unbinder bind(Finder finder, VideoSpeedFragment target, Object source) {
        return new VideoSpeedBinding<>(target, finder, source);
    }
}
