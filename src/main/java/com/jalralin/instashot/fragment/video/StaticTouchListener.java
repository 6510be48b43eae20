/*
 * A shared, stateless touch listener whose result for every event is
 * VideoFilterFragment.handleStaticTouch(), which decides whether Android treats the touch as
 * consumed.
 */
package com.jalralin.instashot.fragment.video;

import android.view.MotionEvent;
import android.view.View;

final class StaticTouchListener implements View.OnTouchListener {
    // Stateless, so a single shared instance is used
    static final View.OnTouchListener INSTANCE;

    static {
        INSTANCE = new StaticTouchListener();
    }

    @Override
    public final boolean onTouch(final View view, final MotionEvent motionEvent) {
        return VideoFilterFragment.handleStaticTouch();
    }

    private StaticTouchListener() {
    }
}
