/*
 * Hooks each RecyclerView child as it is attached, giving it the shared click and long click
 * proxies of its ItemClickSupport.
 */
package com.jalralin.instashot.filter.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

final class ItemAttachListener implements RecyclerView.OnChildAttachStateChangeListener {

    final ItemClickSupport support;

    ItemAttachListener(ItemClickSupport support) {
        this.support = support;
    }

    @Override
    public final void onChildViewAttachedToWindow(View v) {
        ItemClickSupport support = this.support;
        // Checked at attach time, so a listener set later only reaches views attached after it;
        // detaching leaves the proxies on the view.
        if (null != support.clickListener) {
            v.setOnClickListener(support.onClickProxy);
        }
        if (null != support.longClickListener) {
            v.setOnLongClickListener(support.onLongClickProxy);
        }
    }

    @Override
    public final void onChildViewDetachedFromWindow(View v) {

    }
}
