/*
 * When the share error dialog is cancelled, opens DummyActivity anyway with the URI marked
 * unsupported and empty report and subject texts. A null URI is passed as an empty path.
 */
package com.jalralin.instashot;

import android.content.DialogInterface;

final class ShareCancelListener implements DialogInterface.OnCancelListener {

	ShareCancelListener(ShareErrorDialogHandler dialogHandler) {
		this.dialogHandler = dialogHandler;
	}

	final ShareErrorDialogHandler dialogHandler;

	@Override
	public final void onCancel(DialogInterface dialog) {
		this.dialogHandler.shareEntryActivity.openDummyActivity(this.dialogHandler.uri == null ? "" : this.dialogHandler.uri.toString(), false,
				"", "");
	}
}
