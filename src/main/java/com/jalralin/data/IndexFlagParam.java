package com.jalralin.data;

/**
 * The index of an item to remove from the open text or emoji panel. emoji is true for an emoji
 * item and false for a text item.
 */
public class IndexFlagParam {
    public final int index;
    public final boolean emoji;

    public IndexFlagParam(int index, boolean emoji) {
        this.index = index;
        this.emoji = emoji;
    }
}
