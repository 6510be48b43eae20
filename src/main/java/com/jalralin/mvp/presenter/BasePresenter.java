/*
 * Base for every presenter here. It holds the view, a main-thread Handler, and an app context
 * wrapped with the locale chosen from the stored language preference. Lifecycle hooks only log by
 * default, and subclasses override them. onCreate routes non-null saved state to
 * onRestoreInstanceState. loadNativeAd configures and starts a native ad whose NativeAdListener
 * calls back onAdDismissed and logs clicks.
 */
package com.jalralin.mvp.presenter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;

import com.jalralin.appconfig.ScreenUtils;
import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.instashot.ContextLocaleWrapper;
import com.jalralin.instashot.InstashotApplication;
import com.jalralin.instashot.data.PreferenceUtils;
import com.cc.promote.NativeAd;
import com.video.nin.cut.face.R;

import java.util.HashMap;
import java.util.Map;

public abstract class BasePresenter<V> {
    public V view;
    public Context context;
    public Handler mainHandler;

    public BasePresenter(V view) {
        this.view = view;
        this.mainHandler = new Handler(Looper.getMainLooper());
        Context baseContext = InstashotApplication.getAppContext();
        // The app context, not an activity, is used, wrapped with the locale ScreenUtils.getLocale
        // returns for the language preference, and subclasses read their strings through it.
        this.context = ContextLocaleWrapper.wrap(baseContext, ScreenUtils.getLocale(baseContext, PreferenceUtils.getLanguage(baseContext)));
    }

    public void onCreate(Intent intent, Bundle arguments, Bundle savedInstanceState) {
        LogUtils.e(getLogTag(), "savedInstanceState=" + savedInstanceState);
        // A first creation passes null, so restoring only happens on recreation.
        if (savedInstanceState != null) {
            onRestoreInstanceState(savedInstanceState);
        }
    }

    public void onStart() {
        LogUtils.e(getLogTag(), "processStart");
    }

    public void onResume() {
        LogUtils.e(getLogTag(), "processResume: ");
    }

    public void onPause() {
        LogUtils.e(getLogTag(), "processPause: ");
    }

    public void onStop() {
        LogUtils.e(getLogTag(), "processStop: ");
    }

    public void onDestroy() {
        LogUtils.e(getLogTag(), "processDestroy: ");
    }

    public abstract String getLogTag();

    public void onSaveInstanceState(Bundle outState) {
        LogUtils.e(getLogTag(), "onSaveInstanceState");
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        LogUtils.e(getLogTag(), "onRestoreInstanceState");
    }

    /**
     * Returning false means the back press was not handled, leaving it to the caller.
     */
    public boolean handleBackPress(AppCompatActivity activity) {
        return false;
    }

    /**
     * adHeight is 50dp converted to pixels. adUnitId is passed both as the load argument and as
     * the adMopubId setting. category and adPlacement only reach the listener for click logging.
     */
    protected final NativeAd loadNativeAd(Activity activity, ViewGroup adContainer, String adUnitId, final String category, final String adPlacement) {
        Map<String, Object> settings = new HashMap<>();
        settings.put("adHeight", ScreenUtils.dip2px(context, 50.0f));
        settings.put("LayoutId", R.layout.native_banner_with_cta);
        settings.put("facebookLayoutId", R.layout.native_banner_with_cta_for_facebook);
        settings.put("mobvistaLayoutId", R.layout.native_banner_with_arrow);
        settings.put("adLoadCover", false);
        settings.put("adMopubId", adUnitId);
        settings.put("adChoicePosition", 3);
        NativeAd nativeAd = new NativeAd();
        nativeAd.load(activity, adUnitId, settings, adContainer, new NativeAdListener(this, category, adPlacement));
        return nativeAd;
    }

    /**
     * Empty hook that NativeAdListener calls when an ad is dismissed, for subclasses to override.
     */
    protected void onAdDismissed() {
    }
}
