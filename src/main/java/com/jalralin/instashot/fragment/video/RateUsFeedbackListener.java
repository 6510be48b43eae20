/*
 * Handles the feedback button: it closes the dialog, tags the root 0, turns rate-us off and opens
 * an EditableFeedbackFragment on the host's support fragment manager.
 */
package com.jalralin.instashot.fragment.video;

import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.jalralin.instashot.data.PreferenceUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

final class RateUsFeedbackListener implements View.OnClickListener {
  final RateUsDialogFragment fragment;

  RateUsFeedbackListener(RateUsDialogFragment fragment) {
    this.fragment = fragment;
  }
  
  @Override
  public final void onClick(View view) {
    fragment.closeDialog();
    fragment.rootView.setTag(Integer.valueOf(0));
    PreferenceUtils.disableRateUs(fragment.context);
    AppCompatActivity activity = fragment.activity;
    DialogFragment feedbackFragment = new EditableFeedbackFragment();
    // This block throws if, for example, the host has already saved its state or activity is null;
    // the error is printed and the feedback screen is skipped.
    try {
      feedbackFragment.show(activity.getSupportFragmentManager(), EditableFeedbackFragment.class.getName());
    } catch (Exception e) {
      ThrowableExtension.printStackTrace(e);
    }
  }
}
