/*
 * Click handler that sends a tap to the fragment's presenter, asking it to restore purchases.
 */
package com.jalralin.instashot.fragment;

import android.view.View;

import com.jalralin.mvp.feature.ConsumePurchasesPresenter;

final class ConsumePurchasesBuyClickListener implements View.OnClickListener {
    final ConsumePurchasesFragment fragment;

    ConsumePurchasesBuyClickListener(ConsumePurchasesFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The presenter field is cast to ConsumePurchasesPresenter, so a presenter of another type
     * throws ClassCastException here.
     */
    @Override
    public final void onClick(View view) {
        ((ConsumePurchasesPresenter) this.fragment.mPresenter).restorePurchases();
    }
}
