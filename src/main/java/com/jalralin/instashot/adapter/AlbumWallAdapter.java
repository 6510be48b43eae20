/*
 * Fills each store row with an album's title, track count and cover, and leaves row layout and
 * recycling to the base adapter.
 */
package com.jalralin.instashot.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jalralin.baseutils.utils.StringUtils;
import com.jalralin.instashot.adapter.base.XBaseAdapter;
import com.jalralin.instashot.adapter.base.XBaseViewHolder;
import com.jalralin.instashot.store.album.AlbumListItem;
import com.jalralin.instashot.store.element.AlbumItem;
import com.video.nin.cut.face.R;

/**
 * The albums of the music store: cover, title and number of tracks.
 */
public class AlbumWallAdapter extends XBaseAdapter<AlbumListItem> {
    /**
     * Glide's loads are tied to this fragment, so they stop and are cleared along with it.
     */
    private final Fragment fragment;

    public AlbumWallAdapter(Context context, Fragment fragment) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.item_feature_audio_layout;
    }

    @Override
    protected void convert(XBaseViewHolder helper, AlbumListItem item) {
        AlbumItem album = item.asAlbum();
        helper.setText(R.id.audio_title, album.title);
        // The count comes from the album's audio list, followed by the localised word, so an album
        // with 12 entries shows "12 " and then that word.
        helper.setText(R.id.audio_desc, album.audios.size() + " " + mContext.getResources().getString(R.string.tracks));
        helper.setImageResource(R.id.audio_enter, R.drawable.icon_music_enter);
        // The default art shows until the cover arrives, and also when the load fails. dontAnimate
        // puts the image in place with no fade-in.
        Glide.with(fragment).load(StringUtils.toImageUri(album.cover)).placeholder(R.drawable.bg_music_default)
                .dontAnimate().into((ImageView) helper.getView(R.id.cover_imageview));
    }
}
