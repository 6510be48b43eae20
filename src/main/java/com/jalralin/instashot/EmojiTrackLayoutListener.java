/*
 * Selects a given item in the emoji track panel once the panel has been laid out, so the selection
 * is applied to measured views.
 */
package com.jalralin.instashot;

import android.view.ViewTreeObserver;

final class EmojiTrackLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final VideoEditActivity activity;
    final int position;

    EmojiTrackLayoutListener(VideoEditActivity activity, final int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public final void onGlobalLayout() {
        // Removing itself first makes this a one-shot listener; left registered, it would reselect
        // the item on every later layout pass.
        activity.mEmojiTrackPanel.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        activity.mEmojiTrackPanel.setSelectedItem(position);
    }
}
