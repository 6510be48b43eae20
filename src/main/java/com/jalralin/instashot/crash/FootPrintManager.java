/*
 * Keeps one footprint in the app preferences under SCREEN_FOOTPRINT. getFootPrint returns null
 * when it is absent or malformed.
 */
package com.jalralin.instashot.crash;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Process;

import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.instashot.data.PreferenceUtils;

public final class FootPrintManager {
    public static FootPrint getFootPrint(final Context context) {
        return FootPrint.parse(PreferenceUtils.getPreferences(context).getString("SCREEN_FOOTPRINT", ""));
    }

    public static void saveFootPrint(final Context context, final String tag, boolean active) {
        FootPrint footPrint = getFootPrint(context);
        // A stored active footprint is only replaced by an active one or one with the same tag.
        // With active "A" stored, saving inactive "B" is skipped, while saving inactive "A" is
        // written.
        if (null == footPrint || !footPrint.active || active || footPrint.tag.equals(tag)) {
            final SharedPreferences pref = PreferenceUtils.getPreferences(context);
            // index is never set here, so it is saved as 0.
            footPrint = new FootPrint();

            footPrint.active = active;
            footPrint.tag = tag;
            footPrint.pid = Process.myPid();

            pref.edit().putString("SCREEN_FOOTPRINT", footPrint.toString()).apply();
            LogUtils.e("FootPrint", footPrint.toString());
        }
    }

    public static void clearFootPrint(final Context context) {
        PreferenceUtils.getPreferences(context).edit().remove("SCREEN_FOOTPRINT").apply();
    }
}
