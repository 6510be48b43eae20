package com.jalralin.graphicproc.graphicsitems;

/**
 * Hears what the user does to items on the item view besides the actions of
 * ItemView.ItemActionListener.
 */
public interface GraphicItemListener {

    /** The selected item was tapped again. */
    void onItemSelected(BaseItem item);

    void onItemLongPressed(BaseItem item);
}
