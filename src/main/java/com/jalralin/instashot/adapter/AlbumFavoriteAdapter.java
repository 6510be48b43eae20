package com.jalralin.instashot.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jalralin.baseutils.utils.StringUtils;
import com.jalralin.instashot.adapter.base.XBaseAdapter;
import com.jalralin.instashot.adapter.base.XBaseViewHolder;
import com.jalralin.room.entity.FavoriteEntity;
import com.video.nin.cut.face.R;

/**
 * The favourite tracks. Taps on a row reach the child click listener; the selected row shows the
 * play state (3 playing, 2 paused).
 */
public class AlbumFavoriteAdapter extends XBaseAdapter<FavoriteEntity> {
    private final Fragment fragment;
    private int selectedPosition = -1;
    private int playState = -1;

    public AlbumFavoriteAdapter(Context context, Fragment fragment) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.music_item_layout;
    }

    @Override
    protected void convert(XBaseViewHolder helper, FavoriteEntity item) {
        boolean selected = helper.getLayoutPosition() - getHeaderLayoutCount() == selectedPosition;
        helper.addOnClickListener(R.id.album_wall_item_layout);
        helper.setText(R.id.music_name_tv, item.mName);
        helper.setText(R.id.music_author_tv, item.mArtist);
        helper.setMusicNameSelected(selected);
        helper.setMusicNameEllipsize(selected ? TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END);
        helper.setImageResource(R.id.playback_state, playState == 3 ? R.drawable.icon_music_stop : R.drawable.icon_music_play);
        helper.setGone(R.id.playback_state, selected);
        Glide.with(fragment).load(StringUtils.toImageUri(item.mCover)).placeholder(R.drawable.bg_music_default)
                .dontAnimate().into((ImageView) helper.getView(R.id.music_icon));
    }

    public final int getSelectedPosition() {
        return selectedPosition;
    }

    public final FavoriteEntity getSelectedItem() {
        return getItem(selectedPosition);
    }

    public final void setSelectedPosition(int position) {
        if (position != selectedPosition) {
            int previous = selectedPosition;
            selectedPosition = position;
            if (previous >= 0) {
                notifyItemChanged(previous + getHeaderLayoutCount());
            }
            if (position >= 0) {
                notifyItemChanged(position + getHeaderLayoutCount());
            }
        }
    }

    public final void setPlayState(int playState) {
        this.playState = playState;
        if (selectedPosition >= 0) {
            notifyItemChanged(selectedPosition + getHeaderLayoutCount());
        }
    }

    /** Drops the item from the list; the caller tells the list view. */
    public final void updateItem(FavoriteEntity item) {
        mData.remove(item);
    }
}
