package com.jalralin.event;

import com.jalralin.data.BundleParams;

/**
 * Posted when an item of the editor's tool menu is clicked. It is a BundleParams, so the editor's
 * BundleParams subscriber receives it with the menu id as the type code.
 */
public class MenuClickEvent extends BundleParams {

    public MenuClickEvent(int menuId) {
        super(menuId);
    }
}
