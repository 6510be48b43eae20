package com.jalralin.instashot.fragment.video;

import android.view.View;

/** Puts the tint back as it was when the tint panel opened. */
final class TintCancelClickListener implements View.OnClickListener {
    private final VideoFilterFragment owner;

    TintCancelClickListener(final VideoFilterFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(final View view) {
        owner.onTintCancel();
    }
}
