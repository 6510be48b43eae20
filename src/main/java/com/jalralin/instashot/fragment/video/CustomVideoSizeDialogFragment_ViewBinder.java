/*
 * ButterKnife view binder that casts the target to CustomVideoSizeDialogFragment and returns a
 * CustomVideoSizeBinder built from it, the finder and the source as the Unbinder.
 */
package com.jalralin.instashot.fragment.video;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class CustomVideoSizeDialogFragment_ViewBinder implements ViewBinder {
    @Override
    public final Unbinder bind(Finder finder, Object target, Object source) {
        CustomVideoSizeDialogFragment fragment = (CustomVideoSizeDialogFragment) target;
        return new CustomVideoSizeBinder<>(fragment, finder, source);
    }
}
