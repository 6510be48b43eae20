/*
 * Translates a long press on a RecyclerView child into the long click callback of its
 * ItemClickSupport.
 */
package com.jalralin.instashot.filter.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

final class ItemLongClickHandler implements View.OnLongClickListener {

    final ItemClickSupport support;

    ItemLongClickHandler(ItemClickSupport support) {
        this.support = support;
    }

    @Override
    public final boolean onLongClick(View v) {
        ItemClickSupport support = this.support;
        if (null != support.longClickListener) {
            RecyclerView.ViewHolder holder = support.recyclerView.getChildViewHolder(v);
            ItemClickSupport.OnItemLongClickListener listener = support.longClickListener;
            holder.getAdapterPosition();
            // The listener's result decides whether the long press is consumed; with no listener,
            // false leaves it unhandled.
            return listener.onItemLongClick();
        }
        return false;
    }

}
