/*
 * Dialog fragment that collects written feedback. It shows an input field, keeps the submit button
 * disabled while the input is empty and opens the soft keyboard on the input. It attaches separate
 * listeners for the not-now button, the submit button and text changes, and submitting sends the
 * typed text by email.
 */
package com.jalralin.instashot.fragment.video;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.jalralin.appconfig.ScreenUtils;
import com.jalralin.instashot.fragment.base.BaseFragment;
import com.video.nin.cut.face.R;

public class EditableFeedbackFragment extends BaseFragment {
    /**
     * Built in the constructor as a FeedbackButtonListener; the buttons in onViewCreated get their
     * own listeners instead.
     */
    private final View.OnClickListener clickListener;

    public EditableFeedbackFragment() {
        super();
        this.clickListener = new FeedbackButtonListener(this);
    }

    @Override
    public Dialog onCreateDialog(final Bundle savedInstanceState) {
        // The window flags and soft input mode are changed on the dialog made by the base class
        // before it is returned, so they apply to the dialog this fragment shows.
        final Dialog dialog = super.onCreateDialog(savedInstanceState);
        dialog.getWindow().clearFlags(131080);
        dialog.getWindow().setSoftInputMode(4);
        return dialog;
    }

    @Override
    protected final int getLayoutId() {
        return R.layout.fragment_editable_feedback_layout;
    }

    @Override
    public void onViewCreated(final View v, final Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        final TextView notNowBtn = (TextView) v.findViewById(R.id.not_now_btn);
        final TextView submitBtn = (TextView) v.findViewById(R.id.submit_btn);
        final EditText feedbackInput = (EditText) v.findViewById(R.id.suggest_feedback_et);
        ScreenUtils.applyTypeface(notNowBtn, this.mContext);
        ScreenUtils.applyTypeface(submitBtn, this.mContext);
        // Starts the submit button in the same disabled state and color that FeedbackTextWatcher
        // sets for empty text, since the watcher only runs after the first change.
        if (submitBtn != null && feedbackInput.getText().length() == 0) {
            submitBtn.setClickable(false);
            submitBtn.setEnabled(false);
            submitBtn.setTextColor(0x4CEF257D);
        }

        final InputMethodManager imm = (InputMethodManager) this.mContext.getSystemService("input_method");
        // Focus is requested before the keyboard is toggled so that typed text goes to the
        // feedback field.
        feedbackInput.requestFocus();
        imm.toggleSoftInput(1, 0);
        feedbackInput.addTextChangedListener(new FeedbackTextWatcher(this, submitBtn));
        notNowBtn.setOnClickListener(new FeedbackNotNowListener(this));
        submitBtn.setOnClickListener(new FeedbackSubmitListener(this, feedbackInput));
    }

    @Override
    public final String getFragmentTag() {
        return "EditableFeedBackFragment";
    }
}
