/*
 * Drives the tint intensity from a seek bar: each user drag applies the new progress and refreshes
 * the filter at once, and releasing the thumb refreshes it again.
 */
package com.jalralin.instashot.fragment.video;

import android.widget.SeekBar;

final class SeekBarProgressListener implements SeekBar.OnSeekBarChangeListener {
    final VideoFilterFragment owner;

    SeekBarProgressListener(final VideoFilterFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
        // Progress set from code is skipped, so updating the bar programmatically does not feed
        // back into the filter.
        if (fromUser) {
            this.owner.applyTintIntensity(progress);
            this.owner.updateFilter();
        }
    }

    @Override
    public final void onStartTrackingTouch(final SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(final SeekBar seekBar) {
        this.owner.updateFilter();
    }
}
