/*
 * Fetches a JSON version record from the configured update address on an IO thread. Back on the
 * main thread, it stores the record's versionCode and url in the default shared preferences, then
 * decides whether to show the update dialog. hasNewVersion compares that stored code with this
 * build's, so it answers from the last successful check and reads 0 before any check has
 * succeeded. The dialog reads the same preferences, so they must be written before
 * showUpdateDialog runs.
 */
package com.jalralin.instashot.udpate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;

import com.jalralin.appconfig.AppConfig;
import com.jalralin.appconfig.ScreenUtils;
import com.jalralin.baseutils.net.download.TextFileUtils;
import com.jalralin.baseutils.utils.LogUtils;
import com.video.nin.cut.face.R;

import org.json.JSONObject;

import java.net.HttpURLConnection;
import java.net.URL;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Asks the update server (the "updateUrl" setting) for the newest version, a JSON object with
 * "versionCode" and "url", stores it and offers the update while it is newer than this build.
 * "Later" sets the postpone count "ULC" to 1; MainActivity raises it once a launch up to 6, and
 * the offer comes back when it has reached 6.
 */
public class UpdateChecker {
    private static final String TAG = "UpdateChecker";

    public void checkUpdate(final Activity activity) {
        final String address = AppConfig.getSetting(activity, "updateUrl");
        // With no update address configured, no request is made and the stored values stay as they
        // were.
        if (address == null) {
            return;
        }
        // Any failure in fetch (a timeout, a status other than 200, unreadable JSON) reaches the
        // error consumer, which only logs it, so nothing is stored or shown.
        Observable.fromCallable(() -> fetch(address))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(info -> {
                    // A record without versionCode stores 0, and one without url stores null; with
                    // a null url the dialog's positive button only clears the postpone count.
                    PreferenceManager.getDefaultSharedPreferences(activity).edit()
                            .putInt("LatestVersionCode", info.optInt("versionCode", 0))
                            .putString("LatestVersionUrl", info.optString("url", null))
                            .apply();
                    showUpdateDialog(activity);
                }, e -> LogUtils.e(TAG, "checkUpdate failed: " + e));
    }

    public static boolean hasNewVersion(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt("LatestVersionCode", 0)
                > ScreenUtils.getVersionCode(context);
    }

    private static JSONObject fetch(String address) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        try {
            // Connecting and reading each give up after 15 s, and the exception ends the
            // observable in its error path.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new java.io.IOException("HTTP " + connection.getResponseCode());
            }
            return new JSONObject(TextFileUtils.readText(connection.getInputStream(), "UTF-8"));
        } finally {
            connection.disconnect();
        }
    }

    private static void showUpdateDialog(final Activity activity) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        int laterCount = prefs.getInt("ULC", 0);
        // The dialog shows when the count is 0 or at least 6, for example 0 after "Update now";
        // counts 1 to 5 keep it hidden. The finishing check matters because the network answer can
        // arrive after the activity has begun to close.
        if (!hasNewVersion(activity) || (laterCount > 0 && laterCount < 6) || activity.isFinishing()) {
            return;
        }
        final String url = prefs.getString("LatestVersionUrl", null);
        new AlertDialog.Builder(activity)
                .setTitle(R.string.update_title)
                .setMessage(R.string.update_message)
                .setPositiveButton(R.string.update_now, (dialog, which) -> {
                    // Clearing the count lets the next check offer the update again if it is still
                    // pending.
                    prefs.edit().putInt("ULC", 0).apply();
                    if (url != null) {
                        try {
                            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } catch (Exception e) {
                            LogUtils.e(TAG, "open update page failed: " + e);
                        }
                    }
                })
                .setNegativeButton(R.string.update_later, (dialog, which) -> prefs.edit().putInt("ULC", 1).apply())
                .show();
    }
}
