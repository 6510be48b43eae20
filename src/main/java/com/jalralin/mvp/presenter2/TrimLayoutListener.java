package com.jalralin.mvp.presenter2;

import android.support.v7.widget.RecyclerView;
import android.view.ViewTreeObserver;

import com.jalralin.instashot.fragment.video.VideoTrimFragment;

/**
 * Closes the cut panel once the clips seek bar has laid out the trimmed clip: seeks to the clip,
 * shows the new total and removes the panel, then stops listening.
 */
final class TrimLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final VideoTrimPresenter presenter;
    final RecyclerView recyclerView;

    TrimLayoutListener(VideoTrimPresenter presenter, RecyclerView recyclerView) {
        this.presenter = presenter;
        this.recyclerView = recyclerView;
    }

    @Override
    public final void onGlobalLayout() {
        this.recyclerView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        presenter.seekPlayer(presenter.clipIndex);
        presenter.view.removeFragment(VideoTrimFragment.class);
        presenter.view.setTotalDuration(presenter.playbackManager.getTotalDuration());
    }
}
