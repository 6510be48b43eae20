/*
 * Forwards a click on its view to the owning VideoFilterFragment's onAdjustClick; the clicked view
 * itself is not used.
 */
package com.jalralin.instashot.fragment.video;

import android.view.View;

final class AdjustClickListener implements View.OnClickListener {
    private final VideoFilterFragment owner;

    AdjustClickListener(final VideoFilterFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(final View view) {
        owner.onAdjustClick();
    }
}
