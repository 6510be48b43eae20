/*
 * Adapter for the line list inside one track row: every count, view and bind request goes to the
 * shared callback along with the row index held in position, which TrackRowAdapter updates when it
 * reuses this adapter for another row.
 */
package com.jalralin.track.layouts;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.chad.library.adapter.base.BaseViewHolder;

final class LineListAdapter extends RecyclerView.Adapter {
    private int position;
    private TrackLayoutCallback callback;

    public final void setPosition(int position) {
        this.position = position;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return callback.createRow(parent);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        callback.bindRow((BaseViewHolder) holder, this.position, position);
    }

    LineListAdapter(int position, TrackLayoutCallback callback) {
        this.position = position;
        this.callback = callback;
    }

    @Override
    public final int getItemViewType(int viewType) {
        // Ignores its argument, so every item shares one view type.
        return TrackLayoutCallback.getRowViewType();
    }

    @Override
    public final int getItemCount() {
        return callback.getRowCount(position);
    }

}
