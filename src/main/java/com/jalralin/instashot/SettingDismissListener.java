/*
 * Dialog button handler for SettingActivity that only closes the dialog, whichever button index is
 * passed.
 */
package com.jalralin.instashot;

import android.content.DialogInterface;

final class SettingDismissListener implements DialogInterface.OnClickListener {
	SettingDismissListener(SettingActivity activity) {
		this.settingActivity = activity;
	}

	final SettingActivity settingActivity;

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
