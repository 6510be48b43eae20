/*
 * RecyclerView adapter over a list of MediaItem that the caller holds by reference. It keeps a
 * selected position and an all-selected flag, and builds each row in code. onItemMove and
 * onItemDismiss only pass the event to IVideoSwapView. moveItem, removeItem and insertItem change
 * the list and shift selectedPosition so the selection follows its clip.
 */
package com.jalralin.instashot.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.jalralin.appconfig.ScreenUtils;
import com.jalralin.instashot.data.MediaItem;
import com.jalralin.mvp.view.IVideoSwapView;
import com.jalralin.recycler.OnStartDragListener;
import com.video.nin.cut.face.R;

import java.io.File;
import java.util.List;

/**
 * The clips of the swap panel, one thumbnail each, with the selected clip framed. Touching the
 * selected clip starts dragging it; a drag or swipe is only reported to the panel, which moves or
 * removes the item once the clip itself has moved or gone.
 */
public class VideoSwapAdapter extends RecyclerView.Adapter<VideoSwapAdapter.ClipHolder> {
    /**
     * The caller's list, not a copy; moveItem, removeItem and insertItem change it in place.
     */
    private final List<MediaItem> items;
    private final OnStartDragListener dragListener;
    private final IVideoSwapView swapView;
    /**
     * -1 means no clip is selected.
     */
    private int selectedPosition = -1;
    /**
     * When true, every row is framed whatever selectedPosition says. Only selectAll sets it;
     * setSelectedPosition and clearSelection reset it.
     */
    private boolean allSelected;

    public VideoSwapAdapter(List<MediaItem> items, OnStartDragListener dragListener, IVideoSwapView swapView) {
        this.items = items;
        this.dragListener = dragListener;
        this.swapView = swapView;
    }

    @Override
    public ClipHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        // A 72dp square with 3dp padding; the background shows through the padding as the frame.
        // At density 2 that is a 144px row with a 6px frame.
        int size = ScreenUtils.dpToPx(context, 72.0f);
        int frame = ScreenUtils.dpToPx(context, 3.0f);
        FrameLayout itemView = new FrameLayout(context);
        itemView.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        itemView.setPadding(frame, frame, frame, frame);
        ImageView thumbnail = new ImageView(context);
        thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
        itemView.addView(thumbnail, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return new ClipHolder(itemView, thumbnail);
    }

    @Override
    public void onBindViewHolder(final ClipHolder holder, int position) {
        MediaItem item = items.get(position);
        holder.itemView.setBackgroundColor(isSelected(position)
                ? holder.itemView.getResources().getColor(R.color.app_main_color) : 0);
        // Glide is only called when the item has a path.
        if (item.getPath() != null) {
            Glide.with(holder.itemView.getContext()).load(Uri.fromFile(new File(item.getPath())))
                    .centerCrop().into(holder.thumbnail);
        }
        // Each bind sets a new listener, replacing the one from the row's earlier binding.
        holder.itemView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getActionMasked() == MotionEvent.ACTION_DOWN
                        && holder.getAdapterPosition() == selectedPosition) {
                    dragListener.onStartDrag(holder);
                }
                // Returns false so the touch still reaches the row's other handlers and the list's
                // scrolling.
                return false;
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    private boolean isSelected(int position) {
        return allSelected || position == selectedPosition;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        allSelected = false;
        // Rebinds every row, since both the old and the new framed rows may change.
        notifyDataSetChanged();
    }

    public void clearSelection() {
        selectedPosition = -1;
        allSelected = false;
        notifyDataSetChanged();
    }

    public void selectAll() {
        allSelected = true;
        notifyDataSetChanged();
    }

    /** A drag passed from one position to another. */
    public void onItemMove(int fromPosition, int toPosition) {
        // The list is not changed here; the panel calls moveItem once the clip has moved.
        swapView.swapClips(fromPosition, toPosition);
    }

    /** The item at position was swiped away; it is drawn again until the panel removes it. */
    public void onItemDismiss(int position) {
        // Rebinds the swiped row so that it shows again until removeItem is called.
        notifyItemChanged(position);
        swapView.onItemDismissed(position);
    }

    /** Moves an item, keeping the selection on the same clip. */
    public void moveItem(int fromPosition, int toPosition) {
        MediaItem item = items.remove(fromPosition);
        items.add(toPosition, item);
        if (selectedPosition == fromPosition) {
            selectedPosition = toPosition;
        } else if (fromPosition < selectedPosition && selectedPosition <= toPosition) {
            selectedPosition--;
        } else if (toPosition <= selectedPosition && selectedPosition < fromPosition) {
            selectedPosition++;
        }
        notifyItemMoved(fromPosition, toPosition);
    }

    public void removeItem(int position) {
        items.remove(position);
        // Only removals before the selection shift it down; removing the selected item leaves the
        // index on the clip that takes its place.
        if (position < selectedPosition) {
            selectedPosition--;
        }
        notifyItemRemoved(position);
    }

    public void insertItem(int position, MediaItem item) {
        items.add(position, item);
        // Inserting at or before the selection pushes it up by one.
        if (position <= selectedPosition) {
            selectedPosition++;
        }
        notifyItemInserted(position);
    }

    /**
     * Keeps the thumbnail view directly, since views built in code carry no ids to look up.
     */
    static final class ClipHolder extends RecyclerView.ViewHolder {
        final ImageView thumbnail;

        ClipHolder(View itemView, ImageView thumbnail) {
            super(itemView);
            this.thumbnail = thumbnail;
        }
    }
}
