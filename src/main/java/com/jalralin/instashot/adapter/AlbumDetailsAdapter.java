package com.jalralin.instashot.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jalralin.baseutils.utils.StringUtils;
import com.jalralin.instashot.adapter.base.XBaseAdapter;
import com.jalralin.instashot.adapter.base.XBaseViewHolder;
import com.jalralin.instashot.store.element.AudioItem;
import com.video.nin.cut.face.R;

import java.util.Locale;

/**
 * The tracks of one album. The current row shows the play state (3 playing, 2 paused) and scrolls
 * its name.
 */
public class AlbumDetailsAdapter extends XBaseAdapter<AudioItem> {
    private final Fragment fragment;
    private int currentPosition = -1;
    private int playState = -1;

    public AlbumDetailsAdapter(Context context, Fragment fragment) {
        super(context);
        this.fragment = fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.music_item_layout;
    }

    @Override
    protected void convert(XBaseViewHolder helper, AudioItem item) {
        boolean current = helper.getLayoutPosition() - getHeaderLayoutCount() == currentPosition;
        helper.setText(R.id.music_name_tv, String.format(Locale.ENGLISH, item.nameFormat, item.name));
        helper.setText(R.id.music_author_tv, item.author);
        helper.setMusicNameSelected(current);
        helper.setMusicNameEllipsize(current ? TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END);
        helper.setImageResource(R.id.playback_state, playState == 3 ? R.drawable.icon_music_stop : R.drawable.icon_music_play);
        helper.setGone(R.id.playback_state, current);
        Glide.with(fragment).load(StringUtils.toImageUri(item.cover)).placeholder(R.drawable.bg_music_default)
                .dontAnimate().into((ImageView) helper.getView(R.id.music_icon));
    }

    public final int getCurrentPosition() {
        return currentPosition;
    }

    public final AudioItem getCurrentItem() {
        return getItem(currentPosition);
    }

    public final void setCurrentPosition(int position) {
        if (position != currentPosition) {
            int previous = currentPosition;
            currentPosition = position;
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
        if (currentPosition >= 0) {
            notifyItemChanged(currentPosition + getHeaderLayoutCount());
        }
    }
}
