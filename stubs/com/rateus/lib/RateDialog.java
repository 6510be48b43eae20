// Stand-in for the rating dialog library, which no registry serves: a plain dialog whose
// choice (rate, send feedback, write feedback, or cancel) goes to the callback.
package com.rateus.lib;

import android.app.Activity;
import android.app.AlertDialog;

import com.rateus.lib.callback.RateCallback;

public class RateDialog {
    // The caller's analytics tracker; this stand-in reports to the callback only.
    private final Object tracker;

    public RateDialog(Object tracker) {
        this.tracker = tracker;
    }

    public void show(Activity activity, final RateCallback callback) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        CharSequence[] choices = {"Rate us", "Send feedback", "Write to us"};
        new AlertDialog.Builder(activity)
                .setTitle("Rate us")
                .setItems(choices, (dialog, which) -> {
                    if (which == 0) {
                        callback.onRateUs();
                    } else if (which == 1) {
                        callback.onFeedbackSent();
                    } else {
                        callback.onManualFeedback();
                    }
                })
                .setNegativeButton(android.R.string.cancel, (dialog, which) -> callback.onCancel())
                .setOnCancelListener(dialog -> callback.onCancel())
                .show();
    }
}
