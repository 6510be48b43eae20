/*
 * Binds the annotated views of an AlbumDetailsFragment by handing the target, finder and source to
 * AlbumDetailsBinder.
 */
package com.jalralin.instashot.fragment.video;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class AlbumDetailsFragment_ViewBinder implements ViewBinder {
    @Override
    public final Unbinder bind(Finder finder, Object target, Object source) {
        return new AlbumDetailsBinder<>((AlbumDetailsFragment) target, finder, source);
    }
}
