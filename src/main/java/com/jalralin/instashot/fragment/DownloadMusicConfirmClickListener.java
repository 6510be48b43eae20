/*
 * Confirm-button handler for the music download dialog: it closes the dialog, calls
 * AppUtils.reset(), then posts a PlainMarker on the default EventBus.
 */
package com.jalralin.instashot.fragment;

import android.view.View;

import com.jalralin.appconfig.AppUtils;
import com.jalralin.data.PlainMarker;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import org.greenrobot.eventbus.EventBus;

final class DownloadMusicConfirmClickListener implements View.OnClickListener {
    final DownloadMusicDialogFragment fragment;

    DownloadMusicConfirmClickListener(DownloadMusicDialogFragment fragment) {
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

        // The cancel button posts a BlankMarker instead, so subscribers tell the two buttons apart
        // by event type.
        AppUtils.reset();
        PlainMarker plainMarker = new PlainMarker();
        EventBus.getDefault().post(plainMarker);
    }
}
