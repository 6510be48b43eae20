/*
 * Submit handler for the feedback fragment: it hides the fragment, then reads the typed text and
 * sends it by email through ScreenUtils.
 */
package com.jalralin.instashot.fragment.video;

import android.view.View;
import android.widget.EditText;

import com.jalralin.appconfig.ScreenUtils;
import com.video.nin.cut.face.R;

final class FeedbackSubmitListener implements View.OnClickListener {
    final EditableFeedbackFragment fragment;
    final EditText feedbackEditText;

    FeedbackSubmitListener(EditableFeedbackFragment fragment, EditText edittext) {
        this.fragment = fragment;
        this.feedbackEditText = edittext;
    }

    @Override
    public final void onClick(View v) {
        fragment.onHide();
        final String inputText = feedbackEditText.getText().toString();
        if (inputText != null) {
            final int strLength = inputText.length();
            // The subject is the text length in parentheses followed by the feedback_subject
            // string, so eight typed characters give "(8)" and then that string.
            final String subject = "(" + strLength + ")" +
                    fragment.mContext.getResources().getString(R.string.feedback_subject);
            ScreenUtils.sendFeedbackEmail(fragment.getActivity(), inputText, subject);
        }
    }
}
