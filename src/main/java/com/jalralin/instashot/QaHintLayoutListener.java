/*
 * One-shot layout listener that, once the QA hint has been laid out, shifts it horizontally by
 * half a tools-menu item width, e.g. 40 px for an 80 px item.
 */
package com.jalralin.instashot;

import android.view.ViewTreeObserver;

final class QaHintLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
    final VideoEditScrollListener owner;

    QaHintLayoutListener(VideoEditScrollListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onGlobalLayout() {
        // Unregistered first so the offset is applied only once per registration.
        owner.activity.mQAHintView.getViewTreeObserver()
                .removeOnGlobalLayoutListener(this);
        owner.activity.mQAHintView.setHorizontalOffset(owner.activity.mVideoToolsMenuLayout.getItemWidth() / 2);
    }
}
