/*
 * Adapter item-click handler that passes only the clicked position on to the owning fragment.
 */
package com.jalralin.instashot.fragment;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;

final class ConsumePurchasesItemClickListener implements BaseQuickAdapter.OnItemClickListener {

    private final ConsumePurchasesFragment fragment;

    ConsumePurchasesItemClickListener(ConsumePurchasesFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The adapter and item view are dropped, so the fragment must find the item from the position
     * alone.
     */
    @Override
    public final void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        this.fragment.onItemClicked(position);
    }
}
