/*
 * Carries a uri and title onto the UI thread, where run hands them to the activity's selection
 * view as a captured video.
 */
package com.jalralin.shotgallery.ui;

import android.net.Uri;

final class ShowUriRunnable implements Runnable {
  final VideoGalleryActivity activity;
  final Uri uri;
  final String title;

  ShowUriRunnable(VideoGalleryActivity activity, Uri uri, String title) {
    this.activity = activity;
    this.uri = uri;
    this.title = title;
  }

  @Override
  public final void run() {
    activity.selectGroupView.addCapturedVideo(uri, title);
  }
}
