/*
 * A dialog cancel listener that does nothing when the dialog is cancelled.
 */
package com.jalralin.playback.share;

import android.content.DialogInterface;

final class NoOpCancelListener implements DialogInterface.OnCancelListener {
    @Override
    public final void onCancel(DialogInterface dialogInterface) {
    }
}
