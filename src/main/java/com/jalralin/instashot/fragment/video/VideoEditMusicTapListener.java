/*
 * A ButterKnife debounced click listener that forwards each accepted click, with its view, to the
 * fragment's onClick; clicks arriving too quickly are dropped by the base class.
 */
package com.jalralin.instashot.fragment.video;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class VideoEditMusicTapListener extends DebouncingOnClickListener {
    final VideoEditMusicFragmentBinding holder;
    final VideoEditMusicFragment fragment;

    VideoEditMusicTapListener(final VideoEditMusicFragmentBinding holder, final VideoEditMusicFragment fragment) {
        this.holder = holder;
        this.fragment = fragment;
    }

    @Override
    public final void doClick(final View view) {
        fragment.onClick(view);
    }
}
