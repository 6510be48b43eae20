/*
 * Wraps a GraphicItem for the track; its title is the item's display name, and timing and layout
 * come from BaseClipItem.
 */
package com.jalralin.track.clip;

import com.jalralin.graphicproc.graphicsitems.GraphicItem;

public final class GraphicClipItem extends BaseClipItem<GraphicItem> {

    public GraphicClipItem(final GraphicItem item) {
        super(item);
    }

    @Override
    public final String getTitle() {
        return clip.getDisplayName();
    }
}
