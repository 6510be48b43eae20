package com.jalralin.instashot.fragment.video;

import android.view.View;

/** Keeps the tint chosen on the tint panel. */
final class TintApplyClickListener implements View.OnClickListener {
    private final VideoFilterFragment owner;

    TintApplyClickListener(final VideoFilterFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(final View view) {
        owner.onTintApply();
    }
}
