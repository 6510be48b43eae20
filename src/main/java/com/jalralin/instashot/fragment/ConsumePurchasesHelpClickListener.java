/*
 * Click handler that asks its fragment to start an activity, passing the ConsumePurchasesFragment
 * class; the clicked view is ignored.
 */
package com.jalralin.instashot.fragment;

import android.view.View;

final class ConsumePurchasesHelpClickListener implements View.OnClickListener {

    private final ConsumePurchasesFragment fragment;

    ConsumePurchasesHelpClickListener(ConsumePurchasesFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.startActivity(ConsumePurchasesFragment.class);
    }
}
