package com.jalralin.instashot.fragment.video;

import android.view.View;

/** The slide from one list to the other (see ShowHideAnimListener). */
final class ShowRatioListAnimatorListener extends ShowHideAnimListener {
    ShowRatioListAnimatorListener(final VideoRatioFragment owner, final View showView, final View hideView) {
        super(showView, hideView);
    }
}
