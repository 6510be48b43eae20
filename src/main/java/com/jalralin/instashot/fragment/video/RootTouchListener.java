package com.jalralin.instashot.fragment.video;

import android.view.MotionEvent;
import android.view.View;

/** Consumes touches on the filter panel so they do not reach the views beneath it. */
final class RootTouchListener implements View.OnTouchListener {
    private final VideoFilterFragment owner;

    RootTouchListener(final VideoFilterFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(final View view, final MotionEvent event) {
        return true;
    }
}
