/*
 * Lists audio files for picking, with an optional recent section placed in front of the adapter's
 * main data. Positions below the header count are headers. After them come displayList (a type-100
 * marker plus the saved recent items) and then mData, and getItemAt, getItemViewType and
 * getItemCount all follow that order. convert binds each row by its item type, while
 * playingPosition and playState drive the play icon and marquee title of a single row. Recent
 * items are read from preferences at construction, reordered by addRecentMusic and written back by
 * saveRecentMusic.
 */
package com.jalralin.instashot.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalralin.appconfig.MusicLoader;
import com.jalralin.appconfig.TimeUtils;
import com.jalralin.appconfig.ViewUtils;
import com.jalralin.baseutils.utils.JsonUtils;
import com.jalralin.instashot.data.MediaItem;
import com.jalralin.instashot.data.PreferenceUtils;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.video.nin.cut.face.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LocalAudioAdapter extends BaseMultiItemQuickAdapter {
    private Context context;
    /**
     * Items shown before mData. The list is empty when there is no recent music; otherwise it
     * holds one type-100 marker followed by the recent items.
     */
    private List<MediaItem> displayList;
    private ArrayList<MediaItem> recentList;
    /**
     * Header-free index of the row being played, or -1 when no row is playing.
     */
    private int playingPosition;
    /**
     * Last value accepted by setPlayState. Values 3 and 2 select the stop and play icons, and -1
     * means no state has been set yet.
     */
    private int playState = -1;

    public LocalAudioAdapter(Context context) {
        super(null);
        playingPosition = -1;
        displayList = new ArrayList<>();
        this.context = context;
        recentList = new ArrayList<>(PreferenceUtils.getRecentMusic(context));
        // The marker item carries no media, only type 100, so that it binds to the recent layout.
        if (recentList.size() > 0) {
            displayList.add(new MediaItem(null, 100));
            displayList.addAll(recentList);
        }
        // Each type code is mapped to its row layout here.
        addItemType(100, R.layout.music_recent_item_layout);
        addItemType(101, R.layout.music_open_from_item_layout);
        addItemType(2, R.layout.music_item_layout);
    }

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    @Override
    public int getItemCount() {
        // Counts headers, displayList, mData, footers and the load-more view, the same sections
        // that getItemViewType walks.
        return getHeaderLayoutCount() + displayList.size() + mData.size() + getFooterLayoutCount() + getLoadMoreViewCount();
    }

    /**
     * 获取指定位置的非Header或Footer条目对象
     */
    public final MediaItem getItemAt(int index) {
        // The index excludes headers. With two recent items, displayList has 3 entries: index 0 is
        // the marker, 1 and 2 are the recent items, and 3 is mData[0]. An index past both lists
        // returns null.
        MediaItem result = null;
        if (index < displayList.size()) {
            result = displayList.get(index);
        } else if (index - displayList.size() >= 0 && index - displayList.size() < mData.size()) {
            result = (MediaItem) mData.get(index - displayList.size());
        }
        return result;
    }

    @Override
    public int getItemViewType(int position) {
        //header
        int itemViewType;
        // Walks the sections in order (headers, then data, then footers, then the load-more view),
        // subtracting each section's size before testing the next.
        int numHeaders = getHeaderLayoutCount();
        if (position < numHeaders) {
            itemViewType = 273;
        } else {
            //data
            int adjPosition = position - numHeaders;
            int dataCount = displayList.size() + mData.size();
            //data count
            if (adjPosition < dataCount) {
                itemViewType = getDefItemViewType(adjPosition);
            } else {
                //footer
                adjPosition = adjPosition - dataCount;
                int numFooters = getFooterLayoutCount();
                if (adjPosition < numFooters) {
                    itemViewType = 819;
                } else {
                    //loading
                    itemViewType = 546;
                }
            }
        }
        return itemViewType;
    }

    @Override
    protected int getDefItemViewType(int position) {
        MediaItem item = getItemAt(position);
        // A position that has no item gets -255 instead of a registered type.
        return item != null ? item.getItemType() : -255;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        MediaItem musicFile = (MediaItem) item;
        switch (musicFile.getItemType()) {
            case 101:
                ImageView openFromIcon = (ImageView) helper.getView(R.id.music_open_more);
                openFromIcon.setColorFilter(context.getResources().getColor(R.color.app_main_color));
                break;
            case 2:
                // Converts to the same header-free index that playingPosition uses, so the row can
                // compare itself with the playing one.
                int position = helper.getLayoutPosition() - getHeaderLayoutCount();
                ImageView playIcon = (ImageView) helper.getView(R.id.music_icon);
                ImageView playStateIcon = (ImageView) helper.getView(R.id.playback_state);
                TextView musicName = (TextView) helper.getView(R.id.music_name_tv);
                TextView musicContent = (TextView) helper.getView(R.id.music_author_tv);
                updateItemState(playStateIcon, musicName, position);
                musicName.setText(MusicLoader.stripExtension(musicFile.getName()));
                if (TextUtils.isEmpty(musicFile.getArtist())) {
                    // Without an artist, only the formatted duration is shown. The 1000L makes the
                    // multiplication use long arithmetic, so a large duration does not overflow
                    // int.
                    musicContent.setText(TimeUtils.formatTime(musicFile.getDuration() * 1000L));
                } else {
                    musicContent.setText(String.format(Locale.ENGLISH, "%s / %s", musicFile.getArtist(), TimeUtils.formatTime(musicFile.getDuration() * 1000L)));
                }
                // 获取缩略图
                String album = musicFile.getAlbum();
                long albumId = musicFile.getAlbumId();
                // A missing album name or "<unknown>" forces the album id to -1 before the
                // thumbnail is loaded.
                if (album == null || album.equals("<unknown>")) {
                    albumId = -1;
                }
                Long thumb = Long.valueOf(albumId);
                MusicLoader.getInstance().loadThumbnail(thumb, playIcon,
                        MusicLoader.getInstance().getThumbSize(),
                        MusicLoader.getInstance().getDefaultThumbSize());
                break;
            default:
                break;
        }
    }

    public final int getSelectedPosition() {
        return playingPosition;
    }

    public final void setSelectedPosition(int position) {
        // Rebinds only the previous row and the new row, so one loses its play icon and the other
        // gains it.
        if (position != playingPosition) {
            int originPosition = playingPosition;
            playingPosition = position;
            notifyItemChanged(originPosition);
            notifyItemChanged(playingPosition);
        }
    }

    public final void setPlayState(int playState) {
        // Does nothing when the state is unchanged or no row is playing. Otherwise it updates the
        // live row's views directly instead of rebinding, and updateItemState does nothing if
        // either view is missing.
        if (this.playState != playState && this.playingPosition != -1) {
            this.playState = playState;
            ImageView musicState = (ImageView) getViewByPosition(playingPosition, R.id.playback_state);
            TextView musicName = (TextView) getViewByPosition(playingPosition, R.id.music_name_tv);
            updateItemState(musicState, musicName, this.playingPosition);
        }
    }

    private void updateItemState(ImageView musicState, TextView musicName, int position) {
        if (musicState != null && musicName != null) {
            // Other states leave the icon as it was. Selection, ellipsize and visibility still
            // follow the playing row.
            if (playState == 3) {
                musicState.setImageResource(R.drawable.icon_music_stop);
            } else if (playState == 2) {
                musicState.setImageResource(R.drawable.icon_music_play);
            }
            // A TextView only scrolls a MARQUEE while it is selected, so the playing title is
            // selected and switched from END truncation. The state icon is set to 0 (VISIBLE) for
            // the playing row and to 4 (INVISIBLE) for the others.
            musicName.setSelected(playingPosition == position);
            musicName.setEllipsize(playingPosition == position ? TextUtils.TruncateAt.MARQUEE : TextUtils.TruncateAt.END);
            ViewUtils.setVisibility((View) musicState, playingPosition == position ? 0 : 4);
        }
    }

    public final boolean addRecentMusic(MediaItem musicFile) {
        boolean newRecent = false;
        // Keeps at most three entries, newest first, and matches entries through MusicLoader
        // rather than equals. Example: [A,B,C] plus B gives [B,A,C] and returns false. [A,B,C]
        // plus D gives [D,A,B,C], which is trimmed to [D,A,B], and returns true.
        if (!MusicLoader.containsItem(recentList, musicFile)) {
            recentList.add(0, musicFile);
            newRecent = true;
        } else {
            recentList.remove(MusicLoader.indexOfItem(recentList, musicFile));
            recentList.add(0, musicFile);
        }
        if (recentList.size() > 3) {
            recentList.remove(3);
        }
        return newRecent;
    }

    public final void saveRecentMusic(Context context) {
        if (recentList != null) {
            String text = null;
            try {
                // Stores the list as JSON under "RecentMusic", and apply writes it in the
                // background. If serialization throws IOException, the trace is printed and the
                // previously stored value stays.
                text = JsonUtils.toJson(recentList);
                PreferenceUtils.getPreferences(context).edit().putString("RecentMusic", text).apply();
            } catch (IOException e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        }
    }

    public final MediaItem getSelectedItem() {
        // Returns null when nothing is playing or the index lies outside the items. The index is
        // header-free, as getItemAt expects.
        if (playingPosition >= 0 && playingPosition < getItemCount()) {
            return getItemAt(playingPosition);
        }
        return null;
    }
}
