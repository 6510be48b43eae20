/*
 * ButterKnife view binder that casts the target to FilterApplyToAllFragment and returns a
 * FilterApplyToAllBinder built from it, the finder and the source as the Unbinder.
 */
package com.jalralin.instashot.fragment.video;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FilterApplyToAllFragment_ViewBinder implements ViewBinder {
    @Override
    public final Unbinder bind(Finder finder, Object target, Object source) {
        FilterApplyToAllFragment fragment = (FilterApplyToAllFragment) target;
        return new FilterApplyToAllBinder<>(fragment, finder, source);
    }
}
