/*
 * Holds the drawable and string resource ids for one adjust tool, read by AdjustToolAdapter when
 * binding a row.
 */
package com.jalralin.instashot.filter.adapter;

public final class AdjustToolItem {
    private int iconRes;
    private int nameRes;

    public AdjustToolItem(int iconRes, int nameRes) {
        this.iconRes = iconRes;
        this.nameRes = nameRes;
    }

    public final int getIconRes() {
        return iconRes;
    }

    public final int getNameRes() {
        return nameRes;
    }
}
