/*
 * Base adapter for lists of tracks, where a subclass passes each row's name, author and cover to
 * convert. It keeps one selected position and a play state. When either changes, only the affected
 * rows are told to rebind. Positions are kept as data indexes, so the header count is added when
 * notifying and subtracted when comparing.
 */
package com.jalralin.instashot.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jalralin.baseutils.utils.StringUtils;
import com.jalralin.instashot.adapter.base.XBaseAdapter;
import com.jalralin.instashot.adapter.base.XBaseViewHolder;
import com.video.nin.cut.face.R;

/**
 * A list of tracks in music_item_layout rows. The selected row shows the play state (3 playing,
 * 2 paused) and scrolls its name.
 */
public abstract class BaseAlbumMusicAdapter<T> extends XBaseAdapter<T> {
    private final Fragment fragment;
    /**
     * Data index of the selected track, not counting headers; -1 means none.
     */
    private int selectedPosition = -1;
    /**
     * Stays -1 until setPlayState is called; only the value 3 switches the icon to stop.
     */
    private int playState = -1;

    BaseAlbumMusicAdapter(Context context, Fragment fragment) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.music_item_layout;
    }

    final void convert(XBaseViewHolder helper, String name, String author, String cover) {
        // The layout position counts header rows, so they are subtracted first; with one header,
        // layout position 3 is data index 2.
        boolean selected = helper.getLayoutPosition() - getHeaderLayoutCount() == selectedPosition;
        helper.setText(R.id.music_name_tv, name);
        helper.setText(R.id.music_author_tv, author);
        helper.setMusicNameSelected(selected);
        helper.setMusicNameEllipsize(selected ? TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END);
        helper.setImageResource(R.id.playback_state, playState == 3 ? R.drawable.icon_music_stop : R.drawable.icon_music_play);
        // The flag passed is selected, so the play-state view follows the selection rather than
        // any per-track state.
        helper.setGone(R.id.playback_state, selected);
        // Glide.with(fragment) ties the load to the fragment's lifecycle; dontAnimate avoids a
        // crossfade each time a row rebinds.
        Glide.with(fragment).load(StringUtils.toImageUri(cover)).placeholder(R.drawable.bg_music_default)
                .dontAnimate().into((ImageView) helper.getView(R.id.music_icon));
    }

    public final int getSelectedPosition() {
        return selectedPosition;
    }

    public final T getSelectedItem() {
        // With nothing selected, this passes -1 to getItem.
        return getItem(selectedPosition);
    }

    public final void setSelectedPosition(int position) {
        // Selecting the current row again does nothing, so no redraw happens.
        if (position != selectedPosition) {
            int previous = selectedPosition;
            selectedPosition = position;
            // Rebinds the old and the new row only; a -1 on either side is skipped.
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
        // Only the selected row shows the play state, so it is the only one rebound.
        if (selectedPosition >= 0) {
            notifyItemChanged(selectedPosition + getHeaderLayoutCount());
        }
    }
}
