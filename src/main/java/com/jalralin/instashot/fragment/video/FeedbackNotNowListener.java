/*
 * Hides the feedback fragment when the not-now button is clicked, without reading or sending the
 * typed text.
 */
package com.jalralin.instashot.fragment.video;

import android.view.View;

final class FeedbackNotNowListener implements View.OnClickListener {
    final EditableFeedbackFragment fragment;

    FeedbackNotNowListener(EditableFeedbackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.onHide();
    }
}
