/*
 * Wraps a StickerItem for the track; its title is the sticker's display name, and timing and
 * layout come from BaseClipItem.
 */
package com.jalralin.track.clip;

import com.jalralin.graphicproc.graphicsitems.StickerItem;

public final class StickerClipItem extends BaseClipItem<StickerItem> {

    public StickerClipItem(final StickerItem item) {
        super(item);
    }

    @Override
    public final String getTitle() {
        return clip.getDisplayName();
    }
}
