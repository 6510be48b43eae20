package com.jalralin.instashot.fragment;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class FolderSelectorFragment_ViewBinder implements ViewBinder {
    
    @Override
    public final Unbinder bind(Finder finder, Object target, Object source) {
        return new FolderSelectorFragmentBinding<>((FolderSelectorFragment) target, finder, source);
    }
}
