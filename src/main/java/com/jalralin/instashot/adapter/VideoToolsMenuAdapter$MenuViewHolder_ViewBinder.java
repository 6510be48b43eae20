package com.jalralin.instashot.adapter;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

/**
 * Casts the target to VideoToolsMenuAdapter.MenuViewHolder and returns, as its Unbinder, a new
 * VideoMenuViewHolderBinding built from that holder, the finder and the source.
 */
public final class VideoToolsMenuAdapter$MenuViewHolder_ViewBinder implements ViewBinder {
    @Override
    public final Unbinder bind(Finder finder, Object target, Object source) {
        return new VideoMenuViewHolderBinding<>((VideoToolsMenuAdapter.MenuViewHolder) target, finder, source);
    }
}
