/*
 * Hides SettingWebViewActivity's loading spinner once the WebView reports full progress.
 */
package com.jalralin.instashot;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ProgressChromeClient extends WebChromeClient {

	ProgressChromeClient(SettingWebViewActivity activity) {
		this.webViewActivity = activity;
	}

	final SettingWebViewActivity webViewActivity;

	@Override
	public final void onProgressChanged(WebView view, int progress) {
		// Only a value of exactly 100 hides the bar, and nothing here shows it again on later page
		// loads.
		if (progress == 100)
			this.webViewActivity.loadingProgress.setVisibility(View.GONE);
	}
}
