/*
 * Shows the rating dialog with the analytics tracker, routing its outcomes to RateUsListener.
 */
package com.jalralin.appconfig;

import com.jalralin.instashot.BaseActivity;
import com.rateus.lib.RateDialog;

public final class RateUsHelper {
    public static void showRateUs(BaseActivity activity) {
        new RateDialog(Analytics.getTracker()).show(activity, new RateUsListener(activity));
    }
}
