/*
 * Binds a VideoRemoveWatermarkFragment by returning a VideoRemoveWatermarkBinding built from the
 * target, finder and source as its Unbinder.
 */
package com.jalralin.instashot.fragment.video;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public class VideoRemoveWatermarkFragment_ViewBinder implements ViewBinder<VideoRemoveWatermarkFragment> {
    @Override
    public Unbinder bind(Finder finder, VideoRemoveWatermarkFragment target, Object source) {
        return new VideoRemoveWatermarkBinding<>(target, finder, source);
    }
}
