/*
 * Translates a click on a RecyclerView child view into an item click callback that carries that
 * child's adapter position.
 */
package com.jalralin.instashot.filter.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

final class ItemClickHandler implements View.OnClickListener {

    final ItemClickSupport support;

    ItemClickHandler(ItemClickSupport support) {
        this.support = support;
    }

    @Override
    public final void onClick(View v) {
        ItemClickSupport support = this.support;
        if (null != support.clickListener) {
            RecyclerView.ViewHolder holder = support.recyclerView.getChildViewHolder(v);
            // getAdapterPosition returns RecyclerView.NO_POSITION (-1) while the item is removed
            // or its position is pending an update, so listeners may receive -1.
            support.clickListener.onItemClick(support.recyclerView, holder.getAdapterPosition());
        }
    }
}
