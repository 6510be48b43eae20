/*
 * Ties the sticker helper to its manager. New wrappers come from
 * StickerClipItemManager.createItem, and the listener is read from the manager each time, so one
 * set through setListener after construction is picked up.
 */
package com.jalralin.track.clip;

import com.jalralin.graphicproc.graphicsitems.StickerItem;
import com.jalralin.track.TrackPanelCallback;

final class StickerClipItemHelperImpl extends StickerClipItemHelper {
    final StickerClipItemManager manager;

    StickerClipItemHelperImpl(StickerClipItemManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    protected final StickerClipItem toItem(StickerItem stickerItem) {
        return StickerClipItemManager.createItem(stickerItem);
    }

    @Override
    protected final TrackPanelCallback getListener() {
        return manager.listener;
    }
}
