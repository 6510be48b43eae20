package com.jalralin.data;

/**
 * Asks the editor to change its edit mode. MODE_NORMAL cancels the current edit.
 */
public class EditModeParam {
    public static final int MODE_NORMAL = 0;

    public final int mode;

    public EditModeParam(int mode) {
        this.mode = mode;
    }
}
