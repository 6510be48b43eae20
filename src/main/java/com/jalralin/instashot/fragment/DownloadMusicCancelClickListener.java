/*
 * Cancel-button handler for the music download dialog: it closes the dialog, calls
 * AppUtils.reset(), then posts a BlankMarker on the default EventBus.
 */
package com.jalralin.instashot.fragment;

import android.view.View;

import com.jalralin.appconfig.AppUtils;
import com.jalralin.data.BlankMarker;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import org.greenrobot.eventbus.EventBus;

final class DownloadMusicCancelClickListener implements View.OnClickListener {
    final DownloadMusicDialogFragment fragment;

    DownloadMusicCancelClickListener(DownloadMusicDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {

        // A failing dismiss is only printed, so the reset and the event still run.
        try {
            this.fragment.dismiss();
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        // The confirm button posts a PlainMarker instead, so subscribers tell the two buttons
        // apart by event type.
        AppUtils.reset();
        BlankMarker blankMarker = new BlankMarker();
        EventBus.getDefault().post(blankMarker);
    }
}
