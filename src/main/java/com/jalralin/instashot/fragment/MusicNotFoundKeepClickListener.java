/*
 * Keep-button handler that only dismisses its music-not-found dialog.
 */
package com.jalralin.instashot.fragment;

import android.view.View;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

final class MusicNotFoundKeepClickListener implements View.OnClickListener {
    final MusicNotFoundDialogFragment fragment;

    MusicNotFoundKeepClickListener(MusicNotFoundDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {

        // An exception from dismiss() is printed rather than passed on to the click dispatch.
        try {
            this.fragment.dismiss();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }
}
