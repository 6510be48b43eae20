/*
 * Helper base for graphic items; sets minGapTime to defaultDuration, 300,000 us, the same length
 * used for graphic placeholders.
 */
package com.jalralin.track.clip;

import com.jalralin.graphicproc.graphicsitems.GraphicItem;

public abstract class GraphicClipItemHelper extends ClipItemHelper<GraphicItem, GraphicClipItem> {
    public static int defaultDuration = 300000;

    public GraphicClipItemHelper() {
        minGapTime = defaultDuration;
    }
}
