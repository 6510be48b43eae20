/*
 * Back-button click handler for the web page screen: it reopens SettingActivity, then finishes the
 * web screen.
 */
package com.jalralin.instashot;

import android.content.Intent;
import android.view.View;

final class BackToSettingListener implements View.OnClickListener {
	final SettingWebViewActivity webViewActivity;
	BackToSettingListener(SettingWebViewActivity activity) {
		this.webViewActivity = activity;
	}

	@Override
	public final void onClick(View v) {
		Intent intent = new Intent();
		// CLEAR_TOP closes the activities above an existing SettingActivity in the task instead of
		// stacking another copy on top.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.setClass(this.webViewActivity, SettingActivity.class);
		this.webViewActivity.startActivity(intent);
		this.webViewActivity.finish();
	}
}
