package com.jalralin.instashot.fragment.video;

import android.view.View;

/** The slide from one list to the other (see ShowHideAnimListener). */
final class ShowAdjustLayoutAnimListener extends ShowHideAnimListener {
    ShowAdjustLayoutAnimListener(final VideoFilterFragment owner, final View showView, final View hideView) {
        super(showView, hideView);
    }
}
