/*
 * Forwards a click on its view to the owning VideoFilterFragment's onResetClick; the clicked view
 * itself is not used.
 */
package com.jalralin.instashot.fragment.video;

import android.view.View;

final class ResetClickListener implements View.OnClickListener {
    private final VideoFilterFragment owner;

    ResetClickListener(final VideoFilterFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(final View view) {
        owner.onResetClick();
    }
}
