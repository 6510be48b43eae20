/*
 * Sets the owner's tint mode to 0 or 1 according to the selected tab position, then recomputes the
 * intensity control and the tint color button states for that mode.
 */
package com.jalralin.instashot.fragment.video;

import com.jalralin.instashot.widget.CustomTabLayout;

final class TabSelectListener implements CustomTabLayout.OnTabSelectedListener {
    final VideoFilterFragment owner;

    TabSelectListener(final VideoFilterFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onTabSelected(final CustomTabLayout.Tab tab) {
        // Tabs other than 0 and 1 leave tintMode unchanged but still refresh the panel and buttons.
        switch (tab.getPosition()) {
            case 0: {
                this.owner.tintMode = 0;
                break;
            }

            case 1: {
                this.owner.tintMode = 1;
                break;
            }
        }
        // Runs after tintMode is assigned, so both calls see the new mode.
        this.owner.updateTintIntensity();
        this.owner.updateTintColorStates();
    }
}
