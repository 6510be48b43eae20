package com.jalralin.data;

/**
 * The current column and the index of the item that was removed from it.
 */
public class IntPairParam {
    public final int column;
    public final int index;

    public IntPairParam(int column, int index) {
        this.column = column;
        this.index = index;
    }
}
