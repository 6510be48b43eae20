/*
 * Ties the graphic helper to its manager. New wrappers come from
 * GraphicClipItemManager.createItem, and the listener is read from the manager on every call, so a
 * listener set later through setListener is seen without rebinding.
 */
package com.jalralin.track.clip;

import com.jalralin.graphicproc.graphicsitems.GraphicItem;
import com.jalralin.track.TrackPanelCallback;

final class GraphicClipItemHelperImpl extends GraphicClipItemHelper {
    final GraphicClipItemManager manager;

    GraphicClipItemHelperImpl(GraphicClipItemManager manager) {
        super();
        this.manager = manager;
    }

    @Override
    protected final GraphicClipItem toItem(GraphicItem item) {
        return GraphicClipItemManager.createItem(item);
    }

    @Override
    protected final TrackPanelCallback getListener() {
        return manager.listener;
    }
}
