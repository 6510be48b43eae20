package com.jalralin.instashot.preference;

import android.content.Context;

import com.jalralin.instashot.data.PreferenceUtils;

/**
 * Records app events in the preferences.
 */
public final class AppPreferences {

    /**
     * A save reported its result, so the saving pid stored when it started is cleared. A pid
     * still stored on a later start means that save never ended.
     */
    public static void onVideoSaved(Context context) {
        PreferenceUtils.setSavingPid(context, -1);
    }
}
