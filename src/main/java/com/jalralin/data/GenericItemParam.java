package com.jalralin.data;

import com.jalralin.graphicproc.graphicsitems.BaseItem;

/**
 * A text or emoji item that was just added.
 */
public class GenericItemParam<T extends BaseItem> {
    public final T item;

    public GenericItemParam(T item) {
        this.item = item;
    }
}
