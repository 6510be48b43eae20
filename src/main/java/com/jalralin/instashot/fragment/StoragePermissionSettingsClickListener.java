/*
 * Positive-button handler for the storage rationale dialog: it records the tap through
 * StoragePermissionTracker, then opens the system app-details settings screen for this package.
 */
package com.jalralin.instashot.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.jalralin.instashot.ga.StoragePermissionTracker;

final class StoragePermissionSettingsClickListener implements DialogInterface.OnClickListener {
    final StoragePermissionDialogFragment fragment;

    StoragePermissionSettingsClickListener(StoragePermissionDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        StoragePermissionTracker.trackOpenSettings();
        Intent intent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        // The data Uri has the form package:<this app's package name>, which
        // APPLICATION_DETAILS_SETTINGS uses to choose the app.
        intent.setData(Uri.fromParts("package", this.fragment.getContext().getPackageName(), null));
        this.fragment.startActivity(intent);
    }
}
