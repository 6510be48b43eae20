package com.jalralin.instashot.fragment.video;

import android.view.View;

/** The slide from one list to the other (see ShowHideAnimListener). */
final class ShowFilterListAnimListener extends ShowHideAnimListener {
    ShowFilterListAnimListener(final VideoFilterFragment owner, final View showView, final View hideView) {
        super(showView, hideView);
    }
}
