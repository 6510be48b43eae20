/*
 * Binds adjust-tool items (icon and name resources) into FilterAdjustToolViewHolder rows and marks
 * one selected row. Items arrive later through setItems, and until then getItemCount reports zero.
 * setSelectedPosition refreshes only the old and new rows, and onBindViewHolder tints each row
 * with the main or the unselected color.
 */
package com.jalralin.instashot.filter.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.video.nin.cut.face.R;

import java.util.List;

public final class AdjustToolAdapter extends RecyclerView.Adapter {
    private List<AdjustToolItem> items;
    private Context context;
    /**
     * Starts at 0, so the first row shows as selected until it is changed.
     */
    private int selectedPosition;
    private int previousPosition = -1;
    /**
     * Width in pixels forced onto each row's adjust_tool_item view; -1 leaves the layout width as
     * inflated.
     */
    public int itemWidth = -1;

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final FilterAdjustToolViewHolder viewHolder = (FilterAdjustToolViewHolder) holder;
        AdjustToolItem item = items.get(position);
        viewHolder.bind(item.getNameRes(), item.getIconRes());
        if (itemWidth != -1) {
            View view = viewHolder.getView(R.id.adjust_tool_item);
            if (view != null) {
                view.getLayoutParams().width = itemWidth;
            }
        }
        viewHolder.setColor(selectedPosition == position ?
                context.getResources().getColor(R.color.app_main_color) :
                context.getResources().getColor(R.color.unselected_text_white_color));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final Context parentContext = parent.getContext();
        final View view = LayoutInflater.from(parentContext)
                .inflate(R.layout.item_adjust_tool_layout, parent, false);
        return new FilterAdjustToolViewHolder(view);
    }

    public AdjustToolAdapter(Context context) {
        this.context = context;
    }

    public final void setItems(List<AdjustToolItem> items) {
        this.items = items;
    }

    public final void setSelectedPosition(int position) {
        if (position != selectedPosition) {
            // The old index is saved before it is overwritten so both rows get refreshed; moving
            // from 2 to 5 rebinds rows 2 and 5.
            previousPosition = selectedPosition;
            selectedPosition = position;
            notifyItemChanged(previousPosition);
            notifyItemChanged(selectedPosition);
        }
    }

    @Override
    public final int getItemCount() {
        return items == null || items.isEmpty() ? 0 : items.size();
    }

}
