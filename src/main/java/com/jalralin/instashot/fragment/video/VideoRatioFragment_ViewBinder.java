/*
 * Butter Knife view binder that casts the target to VideoRatioFragment and returns a
 * VideoRatioBinding built from it, the finder and the source.
 */
package com.jalralin.instashot.fragment.video;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class VideoRatioFragment_ViewBinder implements ViewBinder {
    @Override
    public final Unbinder bind(Finder finder, Object target, Object source) {
        return new VideoRatioBinding<>((VideoRatioFragment) target, finder, source);
    }
}
