package com.jalralin.instashot.fragment.video;

import com.jalralin.instashot.widget.CustomTabLayout;
import com.jalralin.instashot.widget.NewFeatureHintView;

final class TabSelectHintListener implements CustomTabLayout.OnTabSelectedListener {
    final VideoFilterFragment owner;

    TabSelectHintListener(final VideoFilterFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onTabSelected(final CustomTabLayout.Tab tab) {
        // Stored first; the check below reads the new tab.
        this.owner.selectedTab = tab.getPosition();
        this.owner.switchTabPanel();
        // The hint stays while tab 0 is selected and is dismissed on any other; getNewFeatureHintView may
        // return null.
        if (this.owner.selectedTab != 0) {
            final NewFeatureHintView hintView = this.owner.getNewFeatureHintView();
            if (hintView != null) {
                hintView.dismiss();
            }
        }
    }
}
