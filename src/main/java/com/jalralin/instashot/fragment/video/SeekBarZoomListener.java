/*
 * Feeds user changes of a seek bar into the owner's applyAdjustValue as raw progress and refreshes
 * the filter after each change and once more when the thumb is released.
 */
package com.jalralin.instashot.fragment.video;

import android.widget.SeekBar;

final class SeekBarZoomListener implements SeekBar.OnSeekBarChangeListener {
    final VideoFilterFragment owner;

    SeekBarZoomListener(final VideoFilterFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
        // Changes made from code are skipped, so they don't apply the value a second time.
        if (fromUser) {
            this.owner.applyAdjustValue(progress);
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
