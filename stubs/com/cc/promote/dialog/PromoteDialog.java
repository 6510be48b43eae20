// Stand-in for the promotion SDK's consent dialog, which no registry serves: a plain dialog
// with the given text and one agree button, which tells the listener.
package com.cc.promote.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

public final class PromoteDialog {
    private static PromoteDialog instance;

    public interface OnAgreeListener {
        void onAgree();
    }

    private PromoteDialog() {
    }

    public static synchronized PromoteDialog getInstance() {
        if (instance == null) {
            instance = new PromoteDialog();
        }
        return instance;
    }

    public void show(Activity activity, String message, int accentColor, final OnAgreeListener listener) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, (DialogInterface d, int which) -> {
                    if (listener != null) {
                        listener.onAgree();
                    }
                })
                .show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(accentColor);
    }
}
