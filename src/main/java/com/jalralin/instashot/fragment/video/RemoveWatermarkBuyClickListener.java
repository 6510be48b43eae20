/*
 * Click handler for the watermark "buy" view. It makes the same onFragmentSwitched call with the
 * VideoRemoveWatermarkFragment class as the ad and layout listeners.
 */
package com.jalralin.instashot.fragment.video;

import android.view.View;

final class RemoveWatermarkBuyClickListener implements View.OnClickListener {
  final VideoRemoveWatermarkFragment fragment;

  RemoveWatermarkBuyClickListener(VideoRemoveWatermarkFragment videoRemoveWatermarkFragment) {
    this.fragment = videoRemoveWatermarkFragment;
  }

  @Override
  public final void onClick(View v) {
    this.fragment.onFragmentSwitched(VideoRemoveWatermarkFragment.class);
  }
}
