/*
 * Forwards a click on its view to the owning VideoFilterFragment's onTintClick; the clicked view
 * itself is not used.
 */
package com.jalralin.instashot.fragment.video;

import android.view.View;

final class TintClickListener implements View.OnClickListener {
    private final VideoFilterFragment owner;

    TintClickListener(final VideoFilterFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(final View view) {
        owner.onTintClick();
    }
}
