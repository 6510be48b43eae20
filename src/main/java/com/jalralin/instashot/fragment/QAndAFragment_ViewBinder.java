package com.jalralin.instashot.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Butter Knife entry point. View lookup and clearing are in QAndAFragmentBinding.
 */
public final class QAndAFragment_ViewBinder implements ViewBinder {
    
    @Override
    public final Unbinder bind(Finder finder, Object target, Object source) {
        return new QAndAFragmentBinding<>((QAndAFragment) target, finder, source);
    }
}
