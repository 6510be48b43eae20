/*
 * Closes the rate-us dialog from its close icon, leaving the root tag unset so onDismiss applies
 * its back-off rules.
 */
package com.jalralin.instashot.fragment.video;

import android.view.View;

final class RateUsCloseListener implements View.OnClickListener {
  final RateUsDialogFragment fragment;

  RateUsCloseListener(RateUsDialogFragment fragment) {
    this.fragment = fragment;
  }
  
  @Override
  public final void onClick(View view) {
    fragment.closeDialog();
  }
}
