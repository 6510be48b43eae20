package com.jalralin.instashot.fragment.video;

import android.view.View;

/** The slide from one list to the other (see ShowHideAnimListener). */
final class ShowBackgroundAnimatorListener extends ShowHideAnimListener {
    ShowBackgroundAnimatorListener(final VideoRatioFragment owner, final View showView, final View hideView) {
        super(showView, hideView);
    }
}
