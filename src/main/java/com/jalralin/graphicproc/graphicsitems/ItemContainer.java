package com.jalralin.graphicproc.graphicsitems;

import java.util.ArrayList;
import java.util.List;

/**
 * The container items laid out together in the frame.
 */
public class ItemContainer {
    private final List<ContainerItem> items = new ArrayList<>();

    public void add(ContainerItem item) {
        if (!items.contains(item)) {
            items.add(item);
        }
    }
}
