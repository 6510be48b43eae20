/*
 * Single process-wide manager for sticker items, created lazily with double-checked locking on a
 * volatile field and holding the application context. It supplies BaseClipItemManager with a
 * StickerClipItemHelperImpl and with placeholders: a StickerItem at time 0 trimmed to
 * defaultDuration.
 */
package com.jalralin.track.clip;

import android.content.Context;

import com.jalralin.graphicproc.graphicsitems.StickerItem;

public class StickerClipItemManager extends BaseClipItemManager<StickerItem, StickerClipItem> {
    private static volatile StickerClipItemManager instance = null;

    private StickerClipItemManager(Context context) {
        super(context);
    }

    @Override
    protected final ClipItemHelper<StickerItem, StickerClipItem> createHelper() {
        return new StickerClipItemHelperImpl(this);
    }

    /**
     * The context matters only on the first call; every later call returns the existing instance.
     */
    public static StickerClipItemManager getInstance(Context context) {
        if (instance == null) {
            synchronized (StickerClipItemManager.class) {
                if (instance == null) {
                    instance = new StickerClipItemManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    protected static StickerClipItem createItem(StickerItem clip) {
        return new StickerClipItem(clip);
    }

    @Override
    protected final StickerClipItem createPlaceholder() {
        // Called from the base constructor, when only context has been set.
        StickerItem stickerItem = new StickerItem(context);
        stickerItem.startTime = 0;
        stickerItem.trimStart = 0;
        stickerItem.trimEnd = StickerClipItemHelper.defaultDuration;
        return new StickerClipItem(stickerItem);
    }
}
