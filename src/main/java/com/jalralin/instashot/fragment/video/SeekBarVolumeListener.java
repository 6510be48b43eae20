/*
 * Feeds user changes of a seek bar into the owner's filterSettings and refreshes the filter after
 * each change and again when the thumb is released.
 */
package com.jalralin.instashot.fragment.video;

import android.widget.SeekBar;

final class SeekBarVolumeListener implements SeekBar.OnSeekBarChangeListener {
    final VideoFilterFragment owner;

    SeekBarVolumeListener(final VideoFilterFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onProgressChanged(final SeekBar seekBar, final int progress, final boolean fromUser) {
        if (fromUser) {
            // Progress is divided by 100 before it reaches n, so 75 becomes 0.75; changes made
            // from code never get here.
            this.owner.filterSettings.n(progress / 100.0f);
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
