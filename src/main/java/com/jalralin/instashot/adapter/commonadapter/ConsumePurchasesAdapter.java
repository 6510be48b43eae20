/*
 * Lists objects of type p, one row each, showing the string returned by a() in a single text view.
 */
package com.jalralin.instashot.adapter.commonadapter;

import android.content.Context;

import com.android.billingclient.api.p;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.video.nin.cut.face.R;

public class ConsumePurchasesAdapter extends BaseQuickAdapter {
    private Context context;

    public ConsumePurchasesAdapter(Context context) {
        super(R.layout.item_consume_purchases_layout);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        // Items of any other type throw ClassCastException here.
        p purchase = (p) item;
        helper.setText(R.id.purchasesTextView, purchase.a());
    }
}
