/*
 * Selects a given item in the text track panel once the panel has been laid out, so the selection
 * is applied to measured views.
 */
package com.jalralin.instashot;

import android.view.ViewTreeObserver;

final class TextTrackLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final VideoEditActivity activity;
    final int position;

    TextTrackLayoutListener(VideoEditActivity activity, final int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void onGlobalLayout() {
        // Removing itself first makes this a one-shot listener; left registered, it would reselect
        // the item on every later layout pass.
        activity.mTextTrackPanel.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        activity.mTextTrackPanel.setSelectedItem(position);
    }
}
