package com.jalralin.instashot.adapter;

import com.video.nin.cut.face.R;

/**
 * One button of the editor's tool menu: the menu id it posts, its icon and label, and whether it
 * carries the "new" mark.
 */
public class MenuItem {
    private final int type;
    private final int iconRes;
    private final int textRes;
    private boolean showNewMark;

    public MenuItem(int type, int iconRes, int textRes) {
        this.type = type;
        this.iconRes = iconRes;
        this.textRes = textRes;
    }

    /** The music entry (id 13), marked new while showNewMark is true. */
    public MenuItem(boolean showNewMark) {
        this(13, R.drawable.icon_track_music, R.string.music);
        this.showNewMark = showNewMark;
    }

    public int getType() {
        return type;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getTextRes() {
        return textRes;
    }

    public boolean isShowNewMark() {
        return showNewMark;
    }

    public void hideNewBadge() {
        showNewMark = false;
    }
}
