/*
 * Click handler that hides whichever view was clicked by setting it to GONE, which also frees its
 * layout space.
 */
package com.jalralin.instashot.widget;

import android.view.View;

final
class CompressCardHideListener implements View.OnClickListener {
    final CompressCardView view;

    CompressCardHideListener(CompressCardView view) {
        this.view = view;
    }

    public final void onClick(View view) {
        view.setVisibility(View.GONE);
    }
}
