/*
 * Supplies the three listeners a FeedbackUtils dialog asks for: positive click, report click and
 * cancel. Each is built once in the constructor with a back-reference to this handler, which is
 * how it reaches the BaseActivity.
 */
package com.jalralin.instashot;

import android.content.DialogInterface;
import android.view.View;

import com.jalralin.appconfig.FeedbackUtils;

final class BaseActivityDialogHandler extends FeedbackUtils.DialogCallback {

	final BaseActivity activity;
	final View.OnClickListener actionListener;
	final DialogInterface.OnCancelListener cancelListener;
	final View.OnClickListener alternateListener;

	/**
	 * The listeners are created before activity is assigned, so they must read it only when they
	 * fire, not in their constructors.
	 */
	BaseActivityDialogHandler(final BaseActivity activity) {
		this.actionListener = new PlayPauseClickListener(this);
		this.cancelListener = new DialogCancelListener(this);
		this.alternateListener = new ReportClickListener(this);
		this.activity = activity;
	}

	@Override
	public final DialogInterface.OnCancelListener getCancelListener() {
		return cancelListener;
	}

	@Override
	public final View.OnClickListener getPositiveListener() {
		return actionListener;
	}

	@Override
	public final View.OnClickListener getReportListener() {
		return alternateListener;
	}
}
