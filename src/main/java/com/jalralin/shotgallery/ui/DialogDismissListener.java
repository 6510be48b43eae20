/*
 * Dismisses the dialog whose button was clicked, whichever button it was; the gallery activity
 * uses it for its warning alert's OK button.
 */
package com.jalralin.shotgallery.ui;

import android.content.DialogInterface;

final class DialogDismissListener implements DialogInterface.OnClickListener {
  final VideoGalleryActivity activity;

  DialogDismissListener(VideoGalleryActivity mainActivity) {
    this.activity = mainActivity;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
