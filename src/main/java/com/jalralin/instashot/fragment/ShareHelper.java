package com.jalralin.instashot.fragment;

import android.net.Uri;
import android.support.v7.app.AppCompatActivity;

import com.jalralin.appconfig.ScreenUtils;
import com.jalralin.instashot.data.PreferenceUtils;

/**
 * The Instagram share that follows copying the tags. Until the crop hint has been shown once
 * (InsCropHintShareClickListener records it), the hint comes first and shares from its button.
 */
public final class ShareHelper {

    private ShareHelper() {
    }

    public static void share(AppCompatActivity activity, Uri uri, String path, String mimeType) {
        if (!PreferenceUtils.isInsCropHintShown(activity)) {
            InsCropHintFragment.show(activity, uri, path, mimeType);
        } else {
            ScreenUtils.shareToInstagram(activity, uri, mimeType);
        }
    }
}
