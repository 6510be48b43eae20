/*
 * Holds the filter fragment passed at construction and sends each tap on the strength panel's
 * apply button to its applyStrength.
 */
package com.jalralin.instashot.fragment.video;

import android.view.View;

/** Keeps the strength chosen on the strength panel. */
final class StrengthApplyClickListener implements View.OnClickListener {
    private final VideoFilterFragment owner;

    StrengthApplyClickListener(final VideoFilterFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(final View view) {
        owner.applyStrength();
    }
}
