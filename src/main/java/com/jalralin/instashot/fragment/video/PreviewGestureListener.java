/*
 * Interprets gestures on the preview: a single tap shows or hides the playback controls, and a
 * double tap toggles playback and then shows the controls.
 */
package com.jalralin.instashot.fragment.video;

import android.view.GestureDetector;
import android.view.MotionEvent;

import com.jalralin.appconfig.ViewUtils;

final class PreviewGestureListener extends GestureDetector.SimpleOnGestureListener {
    final VideoEditPreviewFragment fragment;

    PreviewGestureListener(final VideoEditPreviewFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Returning true claims the down event; without it the GestureDetector would not go on to
     * report taps and double taps.
     */
    @Override
    public final boolean onDown(final MotionEvent motionEvent) {
        return true;
    }

    @Override
    public final boolean onSingleTapConfirmed(final MotionEvent motionEvent) {
        // A single tap toggles the playback controls
        if (ViewUtils.isVisible(fragment.mPreviewCtrlLayout)) {
            ViewUtils.setVisible(fragment.mPreviewCtrlLayout, false);
        } else {
            fragment.showControls();
        }
        return true;
    }

    @Override
    public final boolean onDoubleTap(final MotionEvent motionEvent) {
        fragment.presenter.togglePlayback();
        fragment.showControls();
        return true;
    }
}
