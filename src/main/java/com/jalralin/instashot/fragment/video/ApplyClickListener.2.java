package com.jalralin.instashot.fragment.video;

import android.view.View;

/**
 * Forwards to the fragment's onApplyClick; the clicked view is not passed on.
 */
final class ApplyClickListener implements View.OnClickListener {
    private final VideoFilterFragment owner;

    ApplyClickListener(final VideoFilterFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(final View view) {
        owner.onApplyClick();
    }
}
