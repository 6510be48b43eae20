/*
 * ButterKnife view binder that casts the target to ChooseVideoQualityDialogFragment and returns a
 * ChooseVideoQualityBinder built from it, the finder and the source as the Unbinder.
 */
package com.jalralin.instashot.fragment.video;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class ChooseVideoQualityDialogFragment_ViewBinder implements ViewBinder {
    @Override
    public final Unbinder bind(Finder finder, Object target, Object source) {
        ChooseVideoQualityDialogFragment fragment = (ChooseVideoQualityDialogFragment) target;
        return new ChooseVideoQualityBinder<>(fragment, finder, source);
    }
}
