/*
 * Handles the rate button: it closes the dialog, tags the root 1 so onDismiss skips its back-off
 * rules, opens the app store page and turns rate-us off.
 */
package com.jalralin.instashot.fragment.video;

import android.view.View;

import com.jalralin.appconfig.ScreenUtils;
import com.jalralin.instashot.data.PreferenceUtils;

final class RateUsRateListener implements View.OnClickListener {
  final RateUsDialogFragment fragment;

  RateUsRateListener(RateUsDialogFragment fragment) {
    this.fragment = fragment;
  }
  
  @Override
  public final void onClick(View view) {
    fragment.closeDialog();
    fragment.rootView.setTag(Integer.valueOf(1));
    ScreenUtils.openAppStore(fragment.context, "xxxxxxxxxxtube");
    PreferenceUtils.disableRateUs(fragment.context);
  }
}
