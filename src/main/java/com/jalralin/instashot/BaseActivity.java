package com.jalralin.instashot;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.FrameLayout;

import com.jalralin.ads.AdSwitchChecker;
import com.jalralin.baseutils.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the app's activities. It hands permission answers to onPermissionsGranted and
 * onPermissionsDenied, and holds the navigation shared by the screens.
 */
public class BaseActivity extends AppCompatActivity {
    /**
     * Set by a subclass when its layout could not be inflated; the rest of its setup is then
     * skipped.
     */
    protected boolean isLayoutLoadFailed;
    protected boolean isFreshLaunch;
    protected AdSwitchChecker removeAdsHelper;
    protected FrameLayout adsViewLayout;
    protected FrameLayout selfAdLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        removeAdsHelper = AdSwitchChecker.getInstance(this);
    }

    /**
     * Splits the answer into granted and denied permissions, as the permission helper in
     * pub.devrel.easypermissions reports them.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                granted.add(permissions[i]);
            } else {
                denied.add(permissions[i]);
            }
        }
        if (!granted.isEmpty()) {
            onPermissionsGranted(requestCode, granted);
        }
        if (!denied.isEmpty()) {
            onPermissionsDenied(requestCode, denied);
        }
    }

    public void onPermissionsGranted(int requestCode, List<String> perms) {
        LogUtils.e("BaseActivity", "onPermissionsGranted:" + requestCode + ":" + perms.size());
    }

    public void onPermissionsDenied(int requestCode, List<String> perms) {
        LogUtils.e("BaseActivity", "onPermissionsDenied:" + requestCode + ":" + perms.size());
    }

    /**
     * Called once remove-ads has been bought: the ad containers of this screen are hidden.
     */
    public void refreshPurchaseState() {
        if (adsViewLayout != null) {
            adsViewLayout.setVisibility(View.GONE);
        }
        if (selfAdLayout != null) {
            selfAdLayout.setVisibility(View.GONE);
        }
    }

    /**
     * True when the result page started this screen ("KEY_FROM_RESULT_PAGE").
     */
    protected final boolean isFromResultPage() {
        return getIntent() != null && getIntent().getBooleanExtra("KEY_FROM_RESULT_PAGE", false);
    }

    /**
     * True when the edit page opened this screen to add clips ("KEY_FROM_EDIT_PAGE").
     */
    protected boolean isFromResultActivity() {
        return getIntent() != null && getIntent().getBooleanExtra("KEY_FROM_EDIT_PAGE", false);
    }

    /**
     * Starts the result page again, which reads the saved export from the preferences, and
     * finishes this screen.
     */
    protected void returnToResultPage() {
        Intent intent = new Intent(this, VideoResultActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }

    /**
     * The open-failed dialog calls these; only the edit screen has an import step, so they do
     * nothing by default.
     */
    protected void showVideoImport() {
    }

    protected void showVideoImportOnRetry() {
    }

    protected void showVideoImportOnError() {
    }

    /**
     * Does nothing when called on MainActivity itself. Otherwise MainActivity is brought to the top
     * and this screen finishes.
     */
    protected void return2MainActivity() {
        LogUtils.e("BaseActivity", "return2MainActivity");
        if (getClass().equals(MainActivity.class)) {
            LogUtils.e("BaseActivity", "Call return2MainActivity From MainActivity");
        } else {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
    }

    protected void returnToMainActivity() {
        return2MainActivity();
    }

    /**
     * Rewarded ads come from an ad network this build does not include, so these do nothing by
     * default and no reward is ever granted.
     */
    public void showLoadingDialog() {
    }

    public void showRewardedAd() {
    }
}
