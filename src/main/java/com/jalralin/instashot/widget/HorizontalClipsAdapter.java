/*
 * RecyclerView adapter that shows a flat list of TimestampClip cells, each a thumbnail sized from
 * the cell with an optional volume label. setTimestamps replaces the whole list and refreshes
 * every row. Binding sizes the views and hands the image to the WidgetManager singleton to load.
 * getOffsetWidth and getItem let callers map between cell indexes and horizontal pixel positions.
 */
package com.jalralin.instashot.widget;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalralin.baseutils.utils.DimensionUtils;
import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.instashot.InstashotApplication;
import com.video.nin.cut.face.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class HorizontalClipsAdapter extends RecyclerView.Adapter {
    private WidgetManager helper;
    /**
     * Built once with 2 dp of padding and reused as the left compound drawable of every volume
     * label.
     */
    private com.jalralin.track.ui.PaddedDrawable volumeIcon;
    private final String tag = "HorizontalClipsAdapter";
    private boolean initialized = false;
    private Context context;
    private List<TimestampClip> items;

    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        HorizontalClipsAdapter.HorizontalClipViewHolder clipHolder = (HorizontalClipsAdapter.HorizontalClipViewHolder) holder;
        TimestampClip stamp = (TimestampClip) this.items.get(position);
        // A negative volume means no label. Visibility is changed only when it differs, and the
        // label is given the cell's width so it spans the thumbnail.
        if (stamp.getVolume() >= 0.0F) {
            if (clipHolder.volumeView.getVisibility() != View.VISIBLE) {
                clipHolder.volumeView.setVisibility(View.VISIBLE);
            }

            // Locale.ENGLISH keeps ASCII digits on any device; the cast truncates, so a volume of
            // 0.756 shows as 75%.
            clipHolder.volumeView.setText(String.format(Locale.ENGLISH, "%d", (int)(stamp.getVolume() * 100.0F)) + "%");
            clipHolder.volumeView.setCompoundDrawablesWithIntrinsicBounds(this.volumeIcon, null, null, null);
            ViewGroup.LayoutParams vivLayoutParams = clipHolder.volumeView.getLayoutParams();
            vivLayoutParams.width = (int)stamp.getWidth();
            clipHolder.volumeView.setLayoutParams(vivLayoutParams);
        } else if (clipHolder.volumeView.getVisibility() != View.GONE) {
            clipHolder.volumeView.setVisibility(View.GONE);
        }

        ViewGroup.LayoutParams layoutParams = clipHolder.thumbnailView.getLayoutParams();
        layoutParams.width = (int)stamp.getWidth();
        layoutParams.height = (int)stamp.getHeight();
        clipHolder.thumbnailView.setLayoutParams(layoutParams);
        // Sizes are applied on every bind because a recycled holder still has the previous cell's
        // size.
        this.helper.loadThumbnail(stamp, clipHolder.thumbnailView);
    }

    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the item view itself; the parent is
        // still passed so that its layout params are generated.
        return new HorizontalClipsAdapter.HorizontalClipViewHolder(LayoutInflater.from(this.context).inflate(R.layout.item_horizontal_clip_layout, parent, false));
    }

    public HorizontalClipsAdapter() {
        this.initialized = false;
        this.items = new ArrayList();
        this.context = InstashotApplication.getAppContext();
        this.helper = WidgetManager.getInstance();
        this.volumeIcon = new com.jalralin.track.ui.PaddedDrawable(this.context.getResources().getDrawable(com.video.nin.cut.face.R.drawable.icon_video_volume), DimensionUtils.dpToPx(this.context, 2.0F));
    }

    public final int getItemCount() {
        return this.items != null ? this.items.size() : 0;
    }

    public final int getItemViewType(int position) {
        return ((TimestampClip)this.items.get(position)).getType();
    }

    /**
     * A null list is logged and ignored, which leaves the current items in place.
     */
    public final void setTimestamps(List<TimestampClip> timestamps) {
        if (timestamps == null) {
            LogUtils.e("HorizontalClipsAdapter", "setTimestamps failed: timestamps == null");
        } else {
            this.items.clear();
            this.items.addAll(timestamps);
            this.notifyDataSetChanged();
        }

    }

    /**
     * Sums the widths of the cells before timestampIndex and stops at the end of the list. Widths
     * of 50, 50 and 30 give 100 for index 2 and 130 for any index of 3 or more; an index of 0 or
     * less gives 0.
     */
    public final float getOffsetWidth(int timestampIndex) {
        float offset = 0.0F;

        for (int i = 0; i < timestampIndex && i < this.items.size(); ++i) {
            offset += ((TimestampClip)this.items.get(i)).getWidth();
        }

        return offset;
    }

    public final TimestampClip getItem(int position) {
        return position >= 0 && position < this.items.size() ? (TimestampClip) this.items.get(position) : null;
    }

    final class HorizontalClipViewHolder extends RecyclerView.ViewHolder {
        AppCompatTextView volumeView;
        AppCompatImageView thumbnailView;

        HorizontalClipViewHolder(View itemView) {
            super(itemView);
            this.volumeView = (AppCompatTextView)itemView.findViewById(com.video.nin.cut.face.R.id.volume_view);
            this.thumbnailView = (AppCompatImageView)itemView.findViewById(com.video.nin.cut.face.R.id.thumbnail_view);
        }
    }
}
