package com.jalralin.instashot.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.jalralin.instashot.adapter.base.XBaseViewHolder;
import com.jalralin.room.entity.FavoriteEntity;
import com.video.nin.cut.face.R;

/**
 * The favourite tracks. Taps on a row reach the child click listener; the selected row shows the
 * play state (3 playing, 2 paused).
 */
public class AlbumFavoriteAdapter extends BaseAlbumMusicAdapter<FavoriteEntity> {

    public AlbumFavoriteAdapter(Context context, Fragment fragment) {
        super(context, fragment);
    }

    @Override
    protected void convert(XBaseViewHolder helper, FavoriteEntity item) {
        helper.addOnClickListener(R.id.album_wall_item_layout);
        convert(helper, item.mName, item.mArtist, item.mCover);
    }

    /** Drops the item from the list; the caller tells the list view. */
    public final void updateItem(FavoriteEntity item) {
        mData.remove(item);
    }
}
