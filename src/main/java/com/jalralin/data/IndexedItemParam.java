package com.jalralin.data;

import com.jalralin.graphicproc.graphicsitems.BaseItem;

/**
 * An edited item with its index in its list. selected is true for an emoji item and false for a
 * text item.
 */
public class IndexedItemParam {
    public final int index;
    public final BaseItem item;
    public final boolean selected;

    public IndexedItemParam(int index, BaseItem item, boolean selected) {
        this.index = index;
        this.item = item;
        this.selected = selected;
    }
}
