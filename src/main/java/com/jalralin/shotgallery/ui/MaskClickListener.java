/*
 * Tapping the full-screen mask hides it, unless the activity finds the preview fragment still
 * shown.
 */
package com.jalralin.shotgallery.ui;

import android.view.View;

final class MaskClickListener implements View.OnClickListener {
  private final VideoGalleryActivity activity;

  MaskClickListener(VideoGalleryActivity activity) {this.activity = activity;}

  @Override
  public final void onClick(View view) {activity.hidePreviewMask();}
}
