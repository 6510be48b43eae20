/*
 * Rationale dialog for the storage permission. Its message joins three instruction strings on
 * separate lines, each build of the dialog is recorded through StoragePermissionTracker, and its
 * one button goes to StoragePermissionSettingsClickListener, which opens this app's settings
 * screen.
 */
package com.jalralin.instashot.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.jalralin.instashot.ga.StoragePermissionTracker;
import com.video.nin.cut.face.R;

public class StoragePermissionDialogFragment extends DialogFragment {
    /**
     * The empty public constructor lets the framework recreate the fragment after it has been
     * destroyed.
     */
    public StoragePermissionDialogFragment() {
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The "%s\n%s\n%s" pattern puts each of the three strings on a line of its own.
        String message =  String.format("%s\n%s\n%s", new Object[]{this.getString(R.string.open_settings_0), this.getString(R.string.tap_permissions), this.getString(R.string.turn_on_storage)});
        // This runs each time the dialog is built, including when the fragment is recreated.
        StoragePermissionTracker.trackRationaleShown();
        // The dialog is cancelable and has only a positive button, so dismissing it any other way
        // records nothing further.
        return (new AlertDialog.Builder(this.getContext())).setCancelable(true).setTitle(this.getString(R.string.request_storage_rationale)).setPositiveButton(this.getString(R.string.open_settings_1), new StoragePermissionSettingsClickListener(this)).setMessage(message).create();
    }
}
