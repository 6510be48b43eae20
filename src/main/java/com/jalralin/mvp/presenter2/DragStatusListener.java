/*
 * Logs each drag status change of the drag frame layout under the VideoEditPresenter tag, printing
 * "Drag" for true and "Drop" for false; no other action is taken.
 */
package com.jalralin.mvp.presenter2;

import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.baseutils.widget.DragFrameLayout;

final class DragStatusListener implements DragFrameLayout.OnDragStatusListener {
    final VideoEditPresenter presenter;

    DragStatusListener(VideoEditPresenter param) {
        presenter = param;
    }

    @Override
    public final void onDragStatusChanged(boolean param) {
        LogUtils.debug("VideoEditPresenter", String.format("VideoPlay drag status: %s", param ? "Drag" : "Drop"));
    }
}
