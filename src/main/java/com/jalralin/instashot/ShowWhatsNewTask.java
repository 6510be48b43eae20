/*
 * When run, and only if ErrorMessageUtils reports a positive state, stores the current version
 * code and shows WhatNewsFragment full screen over MainActivity. To show it, the fragment is
 * instantiated by class name and replaces whatever is in full_screen_layout, tagged with that same
 * name. Failures are printed, never thrown, so the caller keeps running.
 */
package com.jalralin.instashot;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.jalralin.appconfig.ErrorMessageUtils;
import com.jalralin.appconfig.ScreenUtils;
import com.jalralin.instashot.data.PreferenceUtils;
import com.jalralin.instashot.fragment.WhatNewsFragment;
import com.video.nin.cut.face.R;

/**
 * Whats New弹窗展示状态的执行器
 */
final class ShowWhatsNewTask implements Runnable {

    final MainActivity activity;

    ShowWhatsNewTask(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void run() {
        if (ErrorMessageUtils.getState() > 0) {
            // The version code is saved before the page is shown, so it is recorded even if the
            // fragment transaction fails.
            PreferenceUtils.saveVersionCode(activity, ScreenUtils.getVersionCode(activity));
            //显示新版本引导界面
            showWhatNewView(activity, WhatNewsFragment.class);
        }
    }

    /**
     * 展示显示本次更新页面
     * Show "Current update" page
     */
    private static void showWhatNewView(AppCompatActivity activity, Class cls) {
        try {
            // Fragment.instantiate requires cls to have a public no-argument constructor.
            Fragment fragment = Fragment.instantiate(activity, cls.getName());

            FragmentManager fmanager = activity.getSupportFragmentManager();
            FragmentTransaction ftransaction = fmanager.beginTransaction();
            // replace removes any fragment already in the container, so running the task a second
            // time swaps in a fresh copy instead of stacking another one.
            ftransaction.replace(R.id.full_screen_layout, fragment, cls.getName());
            try {
                // commitAllowingStateLoss lets the commit go through even after the activity has
                // saved its state. The cost is that this change can be lost if that state is
                // restored.
                ftransaction.commitAllowingStateLoss();
            } catch (IllegalStateException e) {
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        } catch (Exception e1) {
            // Any other failure, such as an instantiation error, is printed and the page is not
            // shown.
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e1);
        }
    }
}
