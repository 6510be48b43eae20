/*
 * Keeps navigation inside the settings WebView. Each link is loaded into the same view, and
 * returning true stops WebView from handling the link itself.
 */
package com.jalralin.instashot;

import android.webkit.WebView;
import android.webkit.WebViewClient;

final class UrlOverrideClient extends WebViewClient {
	UrlOverrideClient(SettingWebViewActivity activity) {
		this.webViewActivity = activity;
	}

	final SettingWebViewActivity webViewActivity;

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		view.loadUrl(url);
		return true;
	}
}
