package com.jalralin.instashot.fragment.video;

import android.view.View;

/** Puts the strength back as it was when the strength panel opened. */
final class StrengthCancelClickListener implements View.OnClickListener {
    private final VideoFilterFragment owner;

    StrengthCancelClickListener(final VideoFilterFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(final View view) {
        owner.onStrengthCancel();
    }
}
