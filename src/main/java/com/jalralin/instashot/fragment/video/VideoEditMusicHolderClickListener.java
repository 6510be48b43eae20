/*
 * A ButterKnife debounced click listener that passes each click it lets through, with the clicked
 * view, to the fragment's onClick; rapid repeats are dropped before doClick runs.
 */
package com.jalralin.instashot.fragment.video;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

final class VideoEditMusicHolderClickListener extends DebouncingOnClickListener {
    final VideoEditMusicFragmentBinding holder;
    final VideoEditMusicFragment fragment;

    VideoEditMusicHolderClickListener(final VideoEditMusicFragmentBinding holder, final VideoEditMusicFragment fragment) {
        this.holder = holder;
        this.fragment = fragment;
    }

    @Override
    public final void doClick(final View view) {
        fragment.onClick(view);
    }
}
