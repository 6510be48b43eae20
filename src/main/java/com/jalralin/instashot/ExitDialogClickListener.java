/*
 * Dialog button handler for DummyActivity that dismisses the dialog and then finishes the
 * activity, whichever button was pressed.
 */
package com.jalralin.instashot;

import android.content.DialogInterface;

final class ExitDialogClickListener implements DialogInterface.OnClickListener {
    final DummyActivity activity;

    ExitDialogClickListener(DummyActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
