/*
 * Click handler on the result screen that opens the app wall through a static call on
 * BaseResultActivity and logs an analytics event for it.
 */
package com.jalralin.instashot;

import android.view.View;

import com.jalralin.appconfig.Analytics;

final class AppWallClickListener implements View.OnClickListener {
    final BaseResultActivity activity;

    AppWallClickListener(BaseResultActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        BaseResultActivity.openAppWall();
        Analytics.logEvent("AppWall_VideoResult");
    }
}
