/*
 * A touch listener that returns VideoFilterFragment.shouldBlockTouch() for every event, so that
 * static result decides whether Android treats the touch as consumed.
 */
package com.jalralin.instashot.fragment.video;

import android.view.MotionEvent;
import android.view.View;

final class BlockTouchListener implements View.OnTouchListener {
    // Stateless, so a single shared instance is used
    static final View.OnTouchListener INSTANCE;

    static {
        INSTANCE = new BlockTouchListener();
    }

    @Override
    public final boolean onTouch(final View view, final MotionEvent motionEvent) {
        return VideoFilterFragment.shouldBlockTouch();
    }

    /**
     * Private so INSTANCE stays the only object.
     */
    private BlockTouchListener() {
    }
}
