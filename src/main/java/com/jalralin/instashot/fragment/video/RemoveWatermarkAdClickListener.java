/*
 * Click handler for the watermark-removal ad view. It calls the fragment's onFragmentSwitched with
 * the VideoRemoveWatermarkFragment class, the same call the buy and layout listeners make.
 */
package com.jalralin.instashot.fragment.video;

import android.view.View;

import com.jalralin.mvp.presenter.BaseEditPresenter;

final class RemoveWatermarkAdClickListener implements View.OnClickListener {
  final VideoRemoveWatermarkFragment fragment;

  RemoveWatermarkAdClickListener(VideoRemoveWatermarkFragment videoRemoveWatermarkFragment) {
    this.fragment = videoRemoveWatermarkFragment;
  }

  @Override
  public final void onClick(View v) {
    this.fragment.onFragmentSwitched(VideoRemoveWatermarkFragment.class);
    BaseEditPresenter presenter = this.fragment.presenter;
  }
}
