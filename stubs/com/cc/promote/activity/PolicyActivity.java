// Stand-in for the promotion SDK's privacy policy page, which no registry serves: shows the
// page at the "url" extra in a WebView, under the "title" extra.
package com.cc.promote.activity;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class PolicyActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        if (title != null) {
            setTitle(title);
        }
        if (Build.VERSION.SDK_INT >= 21 && getIntent().hasExtra("statusBarColor")) {
            getWindow().setStatusBarColor(getIntent().getIntExtra("statusBarColor", 0));
        }
        WebView webView = new WebView(this);
        webView.setWebViewClient(new WebViewClient());
        setContentView(webView);
        String url = getIntent().getStringExtra("url");
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
