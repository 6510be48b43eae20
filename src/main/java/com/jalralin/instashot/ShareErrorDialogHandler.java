/*
 * Gives a FeedbackUtils error dialog its positive, report and cancel listeners for the share flow.
 * Each listener holds this handler and reads shareEntryActivity and uri from it to reopen
 * DummyActivity.
 */
package com.jalralin.instashot;

import android.content.DialogInterface;
import android.net.Uri;
import android.view.View;

import com.jalralin.appconfig.FeedbackUtils;

final class ShareErrorDialogHandler extends FeedbackUtils.DialogCallback {

	final ShareEntryActivity shareEntryActivity;
	final Uri uri;
	/**
	 * Field initializers run before the constructor body, so the listeners receive a handler whose
	 * fields are still null. They must read those fields only when they fire.
	 */
	final View.OnClickListener openListener = new ShareOpenListener(this);
	final DialogInterface.OnCancelListener cancelListener = new ShareCancelListener(this);
	final View.OnClickListener reportListener = new ShareReportListener(this);

	ShareErrorDialogHandler(ShareEntryActivity activity, Uri uri) {
		this.shareEntryActivity = activity;
		this.uri = uri;
	}

	@Override
	public final View.OnClickListener getPositiveListener() {
		return openListener;
	}

	@Override
	public final View.OnClickListener getReportListener() {
		return reportListener;
	}

	@Override
	public final DialogInterface.OnCancelListener getCancelListener() {
		return cancelListener;
	}
}
