/*
 * Shows a fixed palette of color strings from AppConstants.COLORS as a RecyclerView list and
 * highlights one entry by its index. onBindViewHolder paints each ColorView with its string and
 * marks it selected when its position equals selectedPosition. setSelectedPosition and
 * setSelectedColor change that index and then rebind every row.
 */
package com.jalralin.instashot.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.instashot.data.AppConstants;
import com.jalralin.instashot.widget.ColorView;
import com.video.nin.cut.face.R;

import java.util.Arrays;
import java.util.List;

public final class ColorSelectorAdapter extends RecyclerView.Adapter {
    private final Context context;
    /**
     * A fixed-size list over the COLORS array. Its order defines the positions that selection
     * refers to.
     */
    private List<String> colors;
    /**
     * Starts at 0, so the first color shows as selected until told otherwise. A value of -1, which
     * comes from an unmatched color, highlights no row.
     */
    private int selectedPosition;

    public ColorSelectorAdapter(Context context) {
        this.context = context;
        this.colors = Arrays.asList(AppConstants.COLORS);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ColorViewHolder colorHolder = (ColorViewHolder) holder;
        colorHolder.getColorView().setColor(colors.get(position));
        colorHolder.getColorView().setColorSelected(selectedPosition == position);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ColorViewHolder(LayoutInflater.from(context).inflate(R.layout.item_color_selector_layout, null));
    }

    @Override
    public final int getItemCount() {
        return this.colors != null ? this.colors.size() : 0;
    }

    public final void setSelectedPosition(int position) {
        selectedPosition = position;
        notifyDataSetChanged();
    }

    /**
     * Selects by value. With colors "A", "B", "C", passing "B" gives index 1, while a string not
     * in the list gives -1 and clears the highlight. Null or empty input is ignored and leaves the
     * current selection as it was.
     */
    public final void setSelectedColor(String colorStr) {
        if (colors != null && !TextUtils.isEmpty(colorStr)) {
            LogUtils.e("ColorSelectorAdapter", "color=" + colorStr);
            selectedPosition = colors.indexOf(colorStr);
            notifyDataSetChanged();
        }
    }

    public final int getSelectedPosition() {
        return selectedPosition;
    }

    public final class ColorViewHolder extends RecyclerView.ViewHolder {
        private final ColorView colorView;

        public ColorViewHolder(View itemView) {
            super(itemView);
            // The cast requires the view with this id in the item layout to be a ColorView.
            colorView = (ColorView) itemView.findViewById(com.video.nin.cut.face.R.id.color_select_item);
        }

        public final ColorView getColorView() {
            return colorView;
        }
    }
}
