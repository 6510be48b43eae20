/*
 * Negative-button handler with an empty body, so pressing cancel only lets the dialog close.
 */
package com.jalralin.instashot.billing;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
    }
}
