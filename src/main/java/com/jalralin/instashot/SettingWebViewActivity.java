/*
 * Shows one of the settings help pages (FAQ, thank-you, privacy policy or legal) in a WebView.
 * onCreate reads the "content" extra, builds the page address from a configurable base and picks
 * the matching title. It then attaches a chrome client that hides the spinner at full progress and
 * a client that keeps links inside the view. Back, from either the button or the key, returns to
 * SettingActivity with CLEAR_TOP and finishes this screen. Pause and destroy both record a
 * footprint, and screen tracking uses the title text.
 */
package com.jalralin.instashot;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.jalralin.appconfig.AppConfig;
import com.jalralin.appconfig.BannerAdHelper;
import com.jalralin.instashot.crash.FootPrintManager;
import com.jalralin.appconfig.Analytics;
import com.video.nin.cut.face.R;

public class SettingWebViewActivity extends BaseActivity {

    private WebView webView;
    /**
     * When set, onCreate also opens the page in an external browser and clears the flag. The field
     * is static, so its value is shared by every instance.
     */
    private static boolean openExternally = false;
    /**
     * Full page address: the base address plus the page's file name.
     */
    private String url;

    private TextView titleView;
    /**
     * Package-visible so that ProgressChromeClient can hide it when loading completes.
     */
    ProgressBar loadingProgress;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // If inflating the layout throws, the inherited flag makes onCreate stop after showing a
        // banner ad. This happens before any findViewById, so no view lookups run against a
        // missing layout.
        try {
            setContentView(R.layout.settings_webview);
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            isLayoutLoadFailed = true;
            new BannerAdHelper(this).show();
        }
        if(isLayoutLoadFailed){return;}
        findViewById(R.id.btn_back).setOnClickListener(new BackToSettingListener(this));
        loadingProgress = (ProgressBar) findViewById(R.id.web_loading_progress);
        webView = (WebView) findViewById(R.id.webview);
        titleView = (TextView) findViewById(R.id.setting_title);

        String webName = getIntent().getStringExtra("content");
        // A missing extra falls back to the FAQ page.
        if (null == webName) {
            webName = "FAQ";
        }
        // The pages' base address is the "supportPagesUrl" setting, so a run can point it elsewhere.
        String baseUrl = AppConfig.getSetting(this, "supportPagesUrl");
        // Without the setting, a built-in default base address is used.
        if (baseUrl == null) {
            baseUrl = "http://www.appsupport.example/";
        }
        // Each known name maps to a page file under the base and a title string. For example,
        // "Legal" gives the base plus legal.html and the legal title.
        if (webName.equals("FAQ")) {
            url = baseUrl + "faq.html";
            titleView.setText(getString(R.string.setting_faq_title));
        } else if (webName.equals("ThankYou")) {
            url = baseUrl + "thankyou.html";
            titleView.setText(getString(R.string.setting_thankyou_title));
        } else if (webName.equals("PrivacyPolicy")) {
            url = baseUrl + "privacypolicy.html";
            titleView.setText(getString(R.string.setting_privacypolicy_title));
        } else if (webName.equals("Legal")) {
            url = baseUrl + "legal.html";
            titleView.setText(getString(R.string.setting_legal_title));
        }

        // Both clients are set before loadUrl, so the first load already reports progress and
        // keeps redirects inside this WebView.
        webView.setWebChromeClient(new ProgressChromeClient(this));
        webView.setWebViewClient(new UrlOverrideClient(this));

        WebSettings settings = webView.getSettings();
        // Saved passwords and saved form data are turned off. JavaScript and zoom with the
        // built-in controls are turned on.
        settings.setSavePassword(false);
        settings.setSaveFormData(false);
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);

        webView.loadUrl(url);

        if (openExternally) {
            Uri uriUrl = Uri.parse(url);
            Intent launchBrowser = new Intent("android.intent.action.VIEW");
            // NEW_TASK starts the browser in its own task instead of this one.
            launchBrowser.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            launchBrowser.setData(uriUrl);
            startActivity(launchBrowser);
            // Cleared after use, so the browser is opened only once per setting of the flag.
            openExternally = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning false keeps the options menu from being shown.
        return false;
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Takes the same return path as the back button. Returning true consumes the key, so the
        // default back handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.setClass(this, SettingActivity.class);
            startActivity(intent);
            finish();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The screen name is "Setting/" plus the page title, or "Setting/Null" when the title view
        // was never found, for example after a layout failure.
        Analytics.trackScreen("Setting/" + ((null != titleView) ? titleView.getText() : "Null"));
    }

    @Override
    protected void onPause() {
        super.onPause();
        // A footprint is recorded under this class's simple name on both pause and destroy.
        FootPrintManager.saveFootPrint(this, this.getClass().getSimpleName(), false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        FootPrintManager.saveFootPrint(this, this.getClass().getSimpleName(), false);
    }
    
}
