/*
 * Binds a VideoSwapFragment by returning a VideoSwapBinding built from the target, finder and
 * source as its Unbinder.
 */
package com.jalralin.instashot.fragment.video;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class VideoSwapFragment_ViewBinder implements ViewBinder<VideoSwapFragment> {
    @Override
    public Unbinder bind(Finder finder, VideoSwapFragment target, Object source) {
        return new VideoSwapBinding<>(target, finder, source);
    }
}
