/*
 * Click handler that dismisses the Dialog given at construction. The handler is tied to a
 * MainActivity.
 */
package com.jalralin.instashot;

import android.app.Dialog;
import android.view.View;

final class DialogDismissListener implements View.OnClickListener {
	final MainActivity mainActivity;
	final Dialog dialog;

	DialogDismissListener(MainActivity activity, Dialog dialog) {
		this.mainActivity = activity;
		this.dialog = dialog;
	}

	@Override
	public final void onClick(View v) {
		this.dialog.dismiss();
	}
}
