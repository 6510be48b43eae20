package com.jalralin.instashot.fragment.video;

import android.view.View;

/**
 * Forwards to the fragment's onCancelClick; the clicked view is not passed on.
 */
final class CancelClickListener implements View.OnClickListener {
    private final VideoFilterFragment owner;

    CancelClickListener(final VideoFilterFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(final View view) {
        owner.onCancelClick();
    }
}
