/*
 * Binds one album's audio items to the shared music rows, turning each item into a display name,
 * author and cover. The current-row methods pass straight through to the base adapter's selection.
 */
package com.jalralin.instashot.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.jalralin.instashot.adapter.base.XBaseViewHolder;
import com.jalralin.instashot.store.element.AudioItem;

import java.util.Locale;

/**
 * The tracks of one album. The current row shows the play state (3 playing, 2 paused) and scrolls
 * its name.
 */
public class AlbumDetailsAdapter extends BaseAlbumMusicAdapter<AudioItem> {

    public AlbumDetailsAdapter(Context context, Fragment fragment) {
        super(context, fragment);
    }

    @Override
    protected void convert(XBaseViewHolder helper, AudioItem item) {
        // nameFormat is a format pattern filled in with name; the fixed English locale keeps the
        // number formatting the same on every device.
        convert(helper, String.format(Locale.ENGLISH, item.nameFormat, item.name), item.author, item.cover);
    }

    /**
     * These three methods share one selection with the base adapter, so setting a position here
     * moves the highlighted row.
     */
    public final int getCurrentPosition() {
        return getSelectedPosition();
    }

    public final AudioItem getCurrentItem() {
        return getSelectedItem();
    }

    public final void setCurrentPosition(int position) {
        setSelectedPosition(position);
    }
}
