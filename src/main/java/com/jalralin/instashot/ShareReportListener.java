/*
 * Report-button handler for the share error dialog: it continues to DummyActivity with the URI
 * flagged unsupported. It passes the dialog's stored "report" and "subject" values as the texts.
 */
package com.jalralin.instashot;

import android.view.View;

final class ShareReportListener implements View.OnClickListener {
	ShareReportListener(ShareErrorDialogHandler dialogHandler) {
		this.dialogHandler = dialogHandler;
	}

	final ShareErrorDialogHandler dialogHandler;

	@Override
	public final void onClick(View v) {
		// Each missing value becomes an empty string, and getValue is called twice for each key.
		this.dialogHandler.shareEntryActivity.openDummyActivity(this.dialogHandler.uri == null ? "" : this.dialogHandler.uri.toString(), false,
				this.dialogHandler.getValue("report") == null ? "" : this.dialogHandler.getValue("report").toString(),
				this.dialogHandler.getValue("subject") == null ? "" : this.dialogHandler.getValue("subject").toString());
	}
}
