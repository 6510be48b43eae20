package com.jalralin.ads;

import android.content.Context;
import android.content.Intent;

import com.jalralin.instashot.billing.BillingPreferences;

/**
 * Decides whether ads are shown: they are, unless the remove-ads product is recorded as owned in
 * the billing preferences.
 */
public final class AdSwitchChecker {

    public interface Callback {
    }

    private static AdSwitchChecker instance;

    private final Context context;

    private AdSwitchChecker(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized AdSwitchChecker getInstance(Context context) {
        if (instance == null) {
            instance = new AdSwitchChecker(context);
        }
        return instance;
    }

    public boolean isAdEnabled() {
        return !BillingPreferences.isRemoveAdsPurchased(context);
    }

    public boolean isEnabled() {
        return isAdEnabled();
    }

    public boolean isOn() {
        return isAdEnabled();
    }

    public boolean shouldShowAds() {
        return isAdEnabled();
    }

    /**
     * Purchases are reported to the billing listeners, not through activity results, so no
     * result is handled here.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        return false;
    }
}
