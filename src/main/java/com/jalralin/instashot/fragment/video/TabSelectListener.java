package com.jalralin.instashot.fragment.video;

import com.jalralin.instashot.widget.CustomTabLayout;

final class TabSelectListener implements CustomTabLayout.OnTabSelectedListener {
    final VideoFilterFragment owner;

    TabSelectListener(final VideoFilterFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onTabSelected(final CustomTabLayout.Tab tab) {
        // Tabs other than 0 and 1 leave mode unchanged but still refresh the panel and buttons.
        switch (tab.getPosition()) {
            case 0: {
                this.owner.mode = 0;
                break;
            }

            case 1: {
                this.owner.mode = 1;
                break;
            }
        }
        this.owner.updatePanel();
        this.owner.updateButtons();
    }
}
