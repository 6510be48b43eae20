package com.jalralin.appconfig;

import android.app.Activity;
import android.app.AlertDialog;

import com.video.nin.cut.face.R;

/**
 * Shown in place of a screen that could not be set up (its layout failed to inflate or the video
 * engine is missing): a plain framework dialog, which needs none of the app's layouts, that
 * closes the screen.
 */
public final class BannerAdHelper {
    private final Activity activity;

    public BannerAdHelper(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(R.string.video_not_support)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, (dialog, which) -> activity.finish())
                .show();
    }

    public void execute() {
        show();
    }
}
