/*
 * Click handler for the watermark-removal layout. It calls onFragmentSwitched with the
 * VideoRemoveWatermarkFragment class, as the buy and ad listeners do.
 */
package com.jalralin.instashot.fragment.video;

import android.view.View;

final class RemoveWatermarkLayoutClickListener implements View.OnClickListener {
  final VideoRemoveWatermarkFragment fragment;

  RemoveWatermarkLayoutClickListener(VideoRemoveWatermarkFragment videoRemoveWatermarkFragment) {
    this.fragment = videoRemoveWatermarkFragment;
  }

  @Override
  public final void onClick(View v) {
    this.fragment.onFragmentSwitched(VideoRemoveWatermarkFragment.class);
  }
}
