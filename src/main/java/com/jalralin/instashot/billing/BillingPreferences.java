/*
 * Static accessors for billing flags and a cached price, all stored in the private
 * SharedPreferences file named iab. Writes use apply, so the in-memory value changes at once and
 * the disk write happens asynchronously.
 */
package com.jalralin.instashot.billing;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public final class BillingPreferences {
    public static SharedPreferences getPreferences(Context mContext) {
        try {
            return mContext.getSharedPreferences("iab", 0);
        } catch (NullPointerException e) {
            ThrowableExtension.printStackTrace(e);
            return mContext.getSharedPreferences("iab", 0);
        }
    }

    public static boolean isSubscribePro(Context mContext) {
        return getPreferences(mContext).getBoolean("SubscribePro", false);
    }

    public static void setSubscribePro(Context mContext, boolean z) {
        getPreferences(mContext).edit().putBoolean("SubscribePro", z).apply();
    }

    public static void setRemoveAdsPrice(Context mContext, String str) {
        getPreferences(mContext).edit().putString("RemoveAdsPrice", str).apply();
    }

    public static String getRemoveAdsPrice(Context mContext) {
        // Returns the fixed default string until a price has been stored.
        return getPreferences(mContext).getString("RemoveAdsPrice", "$2.99");
    }

    /**
     * Reads the same key that RestorePurchaseTask sets from the restored purchase map.
     */
    public static boolean isRemoveAdsPurchased(Context mContext) {
        return getPreferences(mContext).getBoolean("xxxxxxxxxxtube.vip", false);
    }

    public static void setRemoveAdsPurchased(Context context, boolean processPurchased) {
        BillingPreferences.getPreferences(context).edit().putBoolean("xxxxxxxxxxtube.vip", processPurchased).apply();
    }

    /**
     * Writes false under the given key rather than removing it, so a later getBoolean on that key
     * returns false whatever default it passes.
     */
    public static void clearPreferenceFlag(Context context, String objName) {
        BillingPreferences.getPreferences(context).edit().putBoolean(objName, false).apply();
    }
}
