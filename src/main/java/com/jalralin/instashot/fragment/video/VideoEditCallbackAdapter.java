/*
 * When the apply-all popup is dismissed, resets the filter through the owner's presenter and
 * records the owner's selected tab in EditSession.lastFilterTab.
 */
package com.jalralin.instashot.fragment.video;

import com.jalralin.instashot.data.EditSession;
import com.jalralin.instashot.widget.ApplyAllPopup;
import com.jalralin.mvp.presenter2.VideoFilterPresenter;

final class VideoEditCallbackAdapter implements ApplyAllPopup.Callback {
    final VideoFilterFragment owner;

    VideoEditCallbackAdapter(final VideoFilterFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onDismiss() {
        ((VideoFilterPresenter) owner.presenter).resetFilter();
        // Remember the tab that was active
        EditSession.lastFilterTab = this.owner.selectedTab;
    }
}
