/*
 * Runs when the dialog is cancelled, for example by the back key: it returns to the result page if
 * the activity came from it, otherwise it shows video import in its retry form.
 */
package com.jalralin.instashot;

import android.content.DialogInterface;

final class DialogCancelListener implements DialogInterface.OnCancelListener {
    final BaseActivityDialogHandler owner;

    DialogCancelListener(BaseActivityDialogHandler owner) {
        this.owner = owner;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        if (owner.activity.isFromResultActivity()) {
            owner.activity.returnToResultPage();
        } else {
            owner.activity.showVideoImportOnRetry();
        }
    }
}
