/*
 * Helper base for stickers; sets minGapTime to defaultDuration, 300,000 us, the same length used
 * for sticker placeholders.
 */
package com.jalralin.track.clip;

import com.jalralin.graphicproc.graphicsitems.StickerItem;

public abstract class StickerClipItemHelper extends ClipItemHelper<StickerItem, StickerClipItem> {
    public static int defaultDuration = 300000;

    public StickerClipItemHelper() {
        minGapTime = defaultDuration;
    }
}
