package com.jalralin.appconfig;

import android.content.Context;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.jalralin.instashot.data.PreferenceUtils;

import java.util.Locale;

/**
 * Switches of the app. Each is a setting: the app preference of that name, or else the system
 * property "app.<name>", so a run can set it without a build.
 */
public final class AppConfig {

    private AppConfig() {
    }

    /**
     * The setting's text, or null when neither the preference nor the property is set. Addresses
     * of servers and mailboxes are read this way too.
     */
    public static String getSetting(Context context, String name) {
        Object value = PreferenceUtils.getPreferences(context).getAll().get(name);
        String text = value != null ? value.toString() : System.getProperty("app." + name);
        return TextUtils.isEmpty(text) ? null : text;
    }

    private static boolean getFlag(Context context, String name, boolean defValue) {
        String value = getSetting(context, name);
        return value == null ? defValue : Boolean.parseBoolean(value);
    }

    public static boolean isAdAllowed(Context context) {
        return getFlag(context, "adAllowed", true);
    }

    public static boolean isFilterEnabled(Context context) {
        return getFlag(context, "filterEnabled", true);
    }

    public static boolean shouldHideGrain(Context context) {
        return getFlag(context, "hideGrain", false);
    }

    /**
     * Whether the Play Store app is on the device.
     */
    public static boolean isMarketInstalled(Context context) {
        return ScreenUtils.isAppInstalled(context, "com.android.vending");
    }

    /**
     * Whether the device's country (the SIM's, else the locale's) is in the "restrictedRegions"
     * setting, a comma-separated list of country codes.
     */
    public static boolean isRegionRestricted(Context context) {
        String regions = getSetting(context, "restrictedRegions");
        if (regions == null) {
            return false;
        }
        TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String country = telephony != null ? telephony.getSimCountryIso() : null;
        if (TextUtils.isEmpty(country)) {
            country = Locale.getDefault().getCountry();
        }
        for (String region : regions.split(",")) {
            if (region.trim().equalsIgnoreCase(country)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Crash logs go up only to the address in the "logUploadUrl" setting, and only while the
     * network is up.
     */
    public static boolean canUploadCrashLog(Context context) {
        return getSetting(context, "logUploadUrl") != null && ScreenUtils.isNetworkAvailable(context);
    }
}
