/*
 * Positive-button handler for the share error dialog: it continues to DummyActivity with the URI
 * flagged unsupported and empty report texts. A null URI becomes an empty path.
 */
package com.jalralin.instashot;

import android.view.View;

final class ShareOpenListener implements View.OnClickListener {
	ShareOpenListener(ShareErrorDialogHandler dialogHandler) {
		this.dialogHandler = dialogHandler;
	}

	final ShareErrorDialogHandler dialogHandler;

	@Override
	public final void onClick(View v) {
		this.dialogHandler.shareEntryActivity.openDummyActivity(this.dialogHandler.uri == null ? "" : this.dialogHandler.uri.toString(), false, "", "");
	}
}
