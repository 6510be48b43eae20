/*
 * Watches the feedback input and switches the send button between enabled and disabled as text
 * appears or empties, changing its text color between two fixed values. The disabled color is the
 * one EditableFeedbackFragment sets at start. Only onTextChanged does work; the before and after
 * callbacks are empty.
 */
package com.jalralin.instashot.fragment.video;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

final class FeedbackTextWatcher implements TextWatcher {
    final EditableFeedbackFragment fragment;
    final TextView sendButton;

    FeedbackTextWatcher(EditableFeedbackFragment fragment, TextView sendButton) {
        this.fragment = fragment;
        this.sendButton = sendButton;
    }

    @Override
    public final void beforeTextChanged(final CharSequence s, final int start, final int count, final int after) {
    }

    @Override
    public final void onTextChanged(final CharSequence s, final int start, final int before, final int count) {
        final String inputText = s.toString();
        if (inputText != null) {
            // Clickable, enabled and color are always set together, so the button's look matches
            // whether it accepts clicks.
            if (inputText.length() > 0) {
                this.sendButton.setClickable(true);
                this.sendButton.setEnabled(true);
                this.sendButton.setTextColor(-1104515);
            } else {
                this.sendButton.setClickable(false);
                this.sendButton.setEnabled(false);
                this.sendButton.setTextColor(0x4CEF257D);
            }
        }
    }

    @Override
    public final void afterTextChanged(final Editable s) {
    }
}
