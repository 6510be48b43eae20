/*
 * Passes each touch on its view to the owner's onCompareTouch and returns that result, which tells
 * Android whether the event was consumed.
 */
package com.jalralin.instashot.fragment.video;

import android.view.MotionEvent;
import android.view.View;

final class CompareTouchListener implements View.OnTouchListener {
    private final VideoFilterFragment owner;

    CompareTouchListener(final VideoFilterFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onTouch(final View view, final MotionEvent motionEvent) {
        return this.owner.onCompareTouch();
    }
}
