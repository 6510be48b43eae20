/*
 * Click handler that hides the feedback fragment for the not-now and submit buttons alike, while
 * clicks on any other view do nothing. Unlike FeedbackSubmitListener, it sends nothing.
 */
package com.jalralin.instashot.fragment.video;

import android.view.View;

import com.video.nin.cut.face.R;

final class FeedbackButtonListener implements View.OnClickListener {
    final EditableFeedbackFragment fragment;

    FeedbackButtonListener(EditableFeedbackFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == R.id.not_now_btn) {
            fragment.onHide();
        } else if (v.getId() == R.id.submit_btn) {
            fragment.onHide();
        }
    }
}
