/*
 * Single process-wide manager for graphic items, created lazily with double-checked locking on a
 * volatile field, and holding the application context rather than the caller's. It provides
 * BaseClipItemManager with a GraphicClipItemHelperImpl and with placeholders: a GraphicItem at
 * time 0 trimmed to defaultDuration.
 */
package com.jalralin.track.clip;

import android.content.Context;

import com.jalralin.graphicproc.graphicsitems.GraphicItem;

public class GraphicClipItemManager extends BaseClipItemManager<GraphicItem, GraphicClipItem> {
    private static volatile GraphicClipItemManager instance = null;

    private GraphicClipItemManager(Context context) {
        super(context);
    }

    @Override
    protected final ClipItemHelper<GraphicItem, GraphicClipItem> createHelper() {
        return new GraphicClipItemHelperImpl(this);
    }

    /**
     * The context only matters on the first call; later calls return the existing instance
     * whatever context they pass.
     */
    public static GraphicClipItemManager getInstance(Context context) {
        if (instance == null) {
            synchronized (GraphicClipItemManager.class) {
                if (instance == null) {
                    instance = new GraphicClipItemManager(context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    protected static GraphicClipItem createItem(GraphicItem clip) {
        return new GraphicClipItem(clip);
    }

    @Override
    protected final GraphicClipItem createPlaceholder() {
        // Called from the base constructor, when only context has been set.
        GraphicItem graphicItem = new GraphicItem(context);
        graphicItem.startTime = 0;
        graphicItem.trimStart = 0;
        graphicItem.trimEnd = GraphicClipItemHelper.defaultDuration;
        return new GraphicClipItem(graphicItem);
    }
}
