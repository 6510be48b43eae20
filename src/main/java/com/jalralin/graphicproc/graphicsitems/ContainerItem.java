package com.jalralin.graphicproc.graphicsitems;

/**
 * An item that shows a picture of its own inside the frame: the main picture, or one laid over
 * it (picture in picture). Such items are gathered in an ItemContainer.
 */
public abstract class ContainerItem extends BaseItem {
    private final boolean main;

    protected ContainerItem(boolean main) {
        this.main = main;
    }

    public boolean isMain() {
        return main;
    }
}
