/*
 * Reads and writes the app's settings, counters and save state, each as a single key in the
 * default shared preferences. Each getter returns a fixed default when its key is missing. Many
 * methods are second names for the same key (getPrefs, getLanguageIndex, getSaveCountSinceAd and
 * others), so a value written through one name is read through the other. Writes use apply, which
 * commits in the background without waiting. JSON values are decoded with Gson or org.json, and
 * getFilterNames falls back to the bundled filter list while no names are stored.
 */
package com.jalralin.instashot.data;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jalralin.instashot.billing.BillingPreferences;
import com.jalralin.instashot.filter.FilterLoader;
import com.jalralin.instashot.filter.model.FilterInfo;
import com.jalralin.instashot.filter.ui.FilterJsonParser;
import com.jalralin.instashot.videoengine.ExportInfo;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's settings and saved state, kept in the default shared preferences.
 */
public final class PreferenceUtils {

    /**
     * Every method here goes through this, so all keys live in the one default preferences file,
     * which HardwareInfoHelper also uses.
     */
    public static SharedPreferences getPreferences(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context);
    }

    /**
     * Returns the same preferences under a second name.
     */
    public static SharedPreferences getPrefs(Context context) {
        return getPreferences(context);
    }

    // Language: an index into AppConstants.LANGUAGES, -1 when none was chosen

    public static int getLanguage(Context context) {
        // -1 means no language was chosen; any other value indexes both AppConstants.LANGUAGES and
        // LANGUAGE_NAMES.
        return getPreferences(context).getInt("language", -1);
    }

    public static int getLanguageIndex(Context context) {
        return getLanguage(context);
    }

    // Save path

    public static String getSavePath(Context context) {
        String path = getPreferences(context).getString("savePath", null);
        // A missing or empty stored path falls back to a VideoCut folder on external storage, so
        // callers never get null or an empty string.
        if (TextUtils.isEmpty(path)) {
            path = Environment.getExternalStorageDirectory().getAbsolutePath() + "/VideoCut";
        }
        return path;
    }

    /**
     * Returns the same folder as getSavePath.
     */
    public static String getSavedFolderPath(Context context) {
        return getSavePath(context);
    }

    /**
     * Saved videos and their hidden temporary files share the save folder.
     */
    public static String getWorkFolder(Context context) {
        return getSavePath(context);
    }

    // Debug and purchase flags

    public static boolean isDebugMode(Context context) {
        return getPreferences(context).getBoolean("debugMode", false);
    }

    /**
     * Developer mode and debug mode share the "debugMode" key, which is false unless it was stored
     * as true.
     */
    public static boolean isDeveloperMode(Context context) {
        return isDebugMode(context);
    }

    /**
     * True only when the remove-ads product is recorded as owned in the billing preferences.
     */
    public static boolean isAdRemoved(Context context) {
        // This value is read from the billing preferences, not from this file.
        return BillingPreferences.isRemoveAdsPurchased(context);
    }

    public static String getGpuModel(Context context) {
        // An empty string when no model is stored.
        return getPreferences(context).getString("gpuModel", "");
    }

    public static void saveVersionCode(Context context, int versionCode) {
        getPreferences(context).edit().putInt("WhatsNewShownVersion", versionCode).apply();
    }

    public static int getLaunchCount(Context context) {
        // Zero before any count is stored. setLaunchCount overwrites the value rather than adding
        // to it, so callers do the counting.
        return getPreferences(context).getInt("launchCount", 0);
    }

    public static void setLaunchCount(Context context, int count) {
        getPreferences(context).edit().putInt("launchCount", count).apply();
    }

    public static void setPendingAction(Context context, int action) {
        getPreferences(context).edit().putInt("pendingAction", action).apply();
    }

    /**
     * Stores data as the pending data; null clears it.
     */
    public static void clearPendingData(Context context, String data) {
        getPreferences(context).edit().putString("pendingData", data).apply();
    }

    // Rating

    public static boolean isRated(Context context) {
        // isRated and hasRated read the same key; markRated sets it, and nothing here clears it.
        return getPreferences(context).getBoolean("isRated", false);
    }

    public static boolean hasRated(Context context) {
        return isRated(context);
    }

    public static void markRated(Context context) {
        getPreferences(context).edit().putBoolean("isRated", true).apply();
    }

    public static void disableRateUs(Context context) {
        getPreferences(context).edit().putBoolean("rateUsDisabled", true).apply();
    }

    public static int getRateUsShowCount(Context context) {
        // The show and trigger counts start at 0 and are stored exactly as given, so the caller
        // does the incrementing.
        return getPreferences(context).getInt("rateUsShowCount", 0);
    }

    public static void setRateUsShowCount(Context context, int count) {
        getPreferences(context).edit().putInt("rateUsShowCount", count).apply();
    }

    public static int getRateUsTriggerCount(Context context) {
        return getPreferences(context).getInt("rateUsTriggerCount", 0);
    }

    public static void setRateUsTriggerCount(Context context, int count) {
        getPreferences(context).edit().putInt("rateUsTriggerCount", count).apply();
    }

    public static long getLastRateTime(Context context) {
        // 0 means no rating time has been stored.
        return getPreferences(context).getLong("lastRateTime", 0L);
    }

    public static void setLastRateTime(Context context, long time) {
        getPreferences(context).edit().putLong("lastRateTime", time).apply();
    }

    // Save counters. The saves since the last interstitial and whether the first one was shown
    // are the same values that InterstitialConfig keeps for photos under the Photo keys.

    public static int getSaveCount(Context context) {
        return getPreferences(context).getInt("saveCount", 0);
    }

    public static void setSaveCount(Context context, int count) {
        getPreferences(context).edit().putInt("saveCount", count).apply();
    }

    public static int getVideoSaveTimes(Context context) {
        // getSaveCountSinceAd and setSaveCountSinceAd go through this pair, so both names share
        // one count.
        return getPreferences(context).getInt("VideoSaveTimesSinceLastInterstitial", 0);
    }

    public static void setVideoSaveTimes(Context context, int times) {
        getPreferences(context).edit().putInt("VideoSaveTimesSinceLastInterstitial", times).apply();
    }

    public static int getSaveCountSinceAd(Context context) {
        return getVideoSaveTimes(context);
    }

    public static void setSaveCountSinceAd(Context context, int count) {
        setVideoSaveTimes(context, count);
    }

    public static boolean isFirstVideoInterstitialFinished(Context context) {
        // False until set; setAdShownAfterSave writes this same key.
        return getPreferences(context).getBoolean("isFirstVideoInterstitialFinished", false);
    }

    public static void setVideoInterstitialFinished(Context context, boolean finished) {
        getPreferences(context).edit().putBoolean("isFirstVideoInterstitialFinished", finished).apply();
    }

    public static void setAdShownAfterSave(Context context, boolean shown) {
        setVideoInterstitialFinished(context, shown);
    }

    public static long getLastInterstitialShownTime(Context context) {
        // 0 when no interstitial time has been stored.
        return getPreferences(context).getLong("lastInterstitialShownTime", 0L);
    }

    public static void setLastInterstitialShownTime(Context context, long time) {
        getPreferences(context).edit().putLong("lastInterstitialShownTime", time).apply();
    }

    // Save state

    public static ExportInfo getExportInfo(Context context) {
        String json = getPreferences(context).getString("exportInfo", null);
        // Null when nothing is stored. Malformed JSON is not caught here, so Gson's parse
        // exception reaches the caller.
        return json != null ? new Gson().fromJson(json, ExportInfo.class) : null;
    }

    public static void setExportInfo(Context context, ExportInfo info) {
        // A null info stores null, which removes the key, so getExportInfo returns null
        // afterwards.
        getPreferences(context).edit()
                .putString("exportInfo", info != null ? new Gson().toJson(info) : null).apply();
    }

    public static long getSaveStartTime(Context context) {
        // -1 when no start is stored; HardwareInfoHelper.getSaveElapsed treats any negative value
        // as no save having started.
        return getPreferences(context).getLong("VideoStartSaveTime", -1L);
    }

    public static int getSavingPid(Context context) {
        // -1 when no saving process id is stored.
        return getPreferences(context).getInt("savingPid", -1);
    }

    public static void setSavingPid(Context context, int pid) {
        getPreferences(context).edit().putInt("savingPid", pid).apply();
    }

    public static void setSaveProgress(Context context, float progress) {
        // Progress is kept as a float and removed again by clearSaveState.
        getPreferences(context).edit().putFloat("saveProgress", progress).apply();
    }

    /**
     * Set while a save is handed over to the save service.
     */
    public static void setSaveVideoFlag(Context context, boolean saving) {
        getPreferences(context).edit().putBoolean("saveVideoFlag", saving).apply();
    }

    public static boolean isSavingInProgress(Context context) {
        // Reads the key set by setSaveVideoFlag; false when it was never set.
        return getPreferences(context).getBoolean("saveVideoFlag", false);
    }

    /**
     * A save request is sent while this is true; it starts true and is cleared once sent.
     */
    public static boolean canStartSave(Context context) {
        return getPreferences(context).getBoolean("needStartSave", true);
    }

    public static void setNeedStartSave(Context context, boolean need) {
        getPreferences(context).edit().putBoolean("needStartSave", need).apply();
    }

    public static void clearSaveState(Context context) {
        // After this, canStartSave returns true again because its missing key falls back to its
        // default, and isSavingInProgress returns false.
        getPreferences(context).edit()
                .remove("saveVideoFlag")
                .remove("saveProgress")
                .remove("needStartSave")
                .apply();
    }

    /**
     * Clears the per-edit flags when the user leaves.
     */
    public static void resetState(Context context) {
        // Removes only these two keys; the other save state is left alone.
        getPreferences(context).edit()
                .remove("IsClickSave")
                .remove("hasRemoveWatermark")
                .apply();
    }

    /**
     * Output sizes are rounded up to a multiple of 8 while "UseRound8" is on. It is turned off
     * after a save fails with it.
     */
    public static boolean isRoundUp8Enabled(Context context) {
        // On by default, so a missing key means sizes are rounded; isNewSizeRule reads the same
        // flag.
        return getPreferences(context).getBoolean("UseRound8", true);
    }

    public static boolean isNewSizeRule(Context context) {
        return isRoundUp8Enabled(context);
    }

    public static void setRoundUp8Retried(Context context, boolean retried) {
        getPreferences(context).edit().putBoolean("roundUp8Retried", retried).apply();
    }

    public static void setVideoCodec(Context context, int codec) {
        getPreferences(context).edit().putInt("video_codec", codec).apply();
    }

    public static void setVideoSize(Context context, int size) {
        getPreferences(context).edit().putInt("videoSize", size).apply();
    }

    public static void setAddTagsEnabled(Context context, boolean enabled) {
        getPreferences(context).edit().putBoolean("addTagsEnabled", enabled).apply();
    }

    // Where the current video came from; also the label of the load event

    public static void setVideoSource(Context context, String source) {
        // setVideoSourceType and getVideoLoadLabel use this same key, and the getter returns ""
        // when it is unset.
        getPreferences(context).edit().putString("videoSource", source).apply();
    }

    public static void setVideoSourceType(Context context, String source) {
        setVideoSource(context, source);
    }

    public static String getVideoLoadLabel(Context context) {
        return getPreferences(context).getString("videoSource", "");
    }

    // Defaults for new clips. Background mode -1 is a plain colour background.

    public static void setBackgroundMode(Context context, int mode) {
        getPreferences(context).edit().putInt("backgroundMode", mode).apply();
    }

    public static int getFillMode(Context context) {
        // The background mode is also read as the fill mode and the default fit mode; it is -1
        // when unset.
        return getPreferences(context).getInt("backgroundMode", -1);
    }

    public static int getDefaultFitMode(Context context) {
        return getFillMode(context);
    }

    public static void setBackgroundColor(Context context, int color) {
        getPreferences(context).edit().putInt("backgroundColor", color).apply();
    }

    public static int getFillValue(Context context) {
        // This default applies when no colour is stored, and getDefaultBackground returns the same
        // value.
        return getPreferences(context).getInt("backgroundColor", -16777216);
    }

    public static int getDefaultBackground(Context context) {
        return getFillValue(context);
    }

    public static void setVideoRatio(Context context, float ratio) {
        getPreferences(context).edit().putFloat("VideoRatio", ratio).apply();
    }

    public static void setFilterIntensity(Context context, float intensity) {
        getPreferences(context).edit().putFloat("filterIntensity", intensity).apply();
    }

    public static void setBorderColor(Context context, int color) {
        getPreferences(context).edit().putInt("borderColor", color).apply();
    }

    public static void setBorderWidth(Context context, int width) {
        getPreferences(context).edit().putInt("borderWidth", width).apply();
    }

    public static void setCornerRadius(Context context, int radius) {
        getPreferences(context).edit().putInt("cornerRadius", radius).apply();
    }

    public static void setDefaultFilterName(Context context, String name) {
        getPreferences(context).edit().putString("defaultFilterName", name).apply();
    }

    public static void setDefaultTrack(Context context, String track) {
        getPreferences(context).edit().putString("defaultTrack", track).apply();
    }

    public static void setDefaultEffect(Context context, String effect) {
        getPreferences(context).edit().putString("defaultEffect", effect).apply();
    }

    public static boolean isEmojiCompatEnabled(Context context) {
        // Defaults to on; isEmojiFontEnabled reads the same key.
        return getPreferences(context).getBoolean("emojiCompatEnabled", true);
    }

    public static boolean isEmojiFontEnabled(Context context) {
        return isEmojiCompatEnabled(context);
    }

    /**
     * The filter names that are offered, stored as a JSON array. When none are stored, the names
     * of all filters in the bundled list.
     */
    public static List<String> getFilterNames(Context context) {
        // While the key is missing, the fallback list is rebuilt from the bundled text on every
        // call and is not written back.
        if (!getPreferences(context).contains("filterNames")) {
            List<String> names = new ArrayList<>();
            for (FilterInfo filter : FilterJsonParser.parseItems(FilterLoader.readRawText(context))) {
                names.add(filter.getName());
            }
            return names;
        }
        // Once the key exists, malformed stored JSON gives an empty or shortened list instead of
        // the fallback.
        return readStringArray(context, "filterNames");
    }

    public static List<Uri> getStickerUris(Context context) {
        List<Uri> uris = new ArrayList<>();
        for (String uri : readStringArray(context, "stickerUris")) {
            // Each stored string is parsed into a Uri; a missing key gives an empty list.
            uris.add(Uri.parse(uri));
        }
        return uris;
    }

    /**
     * The recent music list that LocalAudioAdapter stores as JSON under "RecentMusic".
     */
    public static List<MediaItem> getRecentMusic(Context context) {
        String json = getPreferences(context).getString("RecentMusic", null);
        List<MediaItem> items = null;
        if (json != null) {
            // The value is a JSON array of MediaItem fields. A stored JSON null makes Gson return
            // null, which the next line handles.
            items = new Gson().fromJson(json, new TypeToken<ArrayList<MediaItem>>() {
            }.getType());
        }
        // Never returns null, so callers can iterate over the result right away.
        return items != null ? items : new ArrayList<MediaItem>();
    }

    // Music store

    public static int getLocalStoreVersion(Context context) {
        // Both the local and the server store versions read as 0 when nothing is stored.
        return getPreferences(context).getInt("LocalStoreVersion", 0);
    }

    public static int getServerStoreVersion(Context context) {
        return getPreferences(context).getInt("ServerStoreVersion", 0);
    }

    public static long getLastStoreUpdateTime(Context context) {
        // 0 means the store has never been updated.
        return getPreferences(context).getLong("LastUpdateStoreTime", 0L);
    }

    public static void setItemUpdateTime(Context context, String key, long time) {
        // The caller chooses the key, so each item's time is kept under its own name.
        getPreferences(context).edit().putLong(key, time).apply();
    }

    // Gallery

    public static void setSelectedDirectory(Context context, String directory) {
        // The chosen directory is kept under "RecentVideoFolder".
        getPreferences(context).edit().putString("RecentVideoFolder", directory).apply();
    }

    public static boolean useSamsungGallery(Context context) {
        // The key name is used exactly as stored; the value is false by default.
        return getPreferences(context).getBoolean("UseSumsungGalaxyFlag", false);
    }

    public static void setLastSourcePath(Context context, String path) {
        getPreferences(context).edit().putString("lastSourcePath", path).apply();
    }

    public static void setLastTrimClipPath(Context context, String path) {
        getPreferences(context).edit().putString("lastTrimClipPath", path).apply();
    }

    // New feature badges and hints

    public static boolean shouldShowNewBadge(Context context) {
        // The new-feature flags default to true, so a feature counts as new until its flag is
        // written as false.
        return getPreferences(context).getBoolean("showNewBadge", true);
    }

    public static boolean isMusicMenuNew(Context context) {
        return getPreferences(context).getBoolean("new_feature_music", true);
    }

    public static void markMusicMenuOpened(Context context) {
        // This only ever sets the flag to false; nothing here sets it back to true.
        getPreferences(context).edit().putBoolean("new_feature_music", false).apply();
    }

    public static boolean isMusicTabNew(Context context) {
        return getPreferences(context).getBoolean("new_feature_music_tab", true);
    }

    public static void setMusicTabSeen(Context context) {
        getPreferences(context).edit().putBoolean("new_feature_music_tab", false).apply();
    }

    public static void setInsCropHintShown(Context context) {
        getPreferences(context).edit().putBoolean("insCropHintShown", true).apply();
    }

    public static boolean isInsCropHintShown(Context context) {
        // False until setInsCropHintShown has run once; nothing here clears the flag.
        return getPreferences(context).getBoolean("insCropHintShown", false);
    }

    public static void setInstagramShareClicked(Context context) {
        getPreferences(context).edit().putBoolean("instagramShareClicked", true).apply();
    }

    /**
     * Returns a new list on each call; a missing key gives an empty list.
     */
    private static List<String> readStringArray(Context context, String key) {
        List<String> values = new ArrayList<>();
        String json = getPreferences(context).getString(key, null);
        if (json != null) {
            try {
                // An unparsable string throws here before anything is added, so the list stays
                // empty.
                JSONArray array = new JSONArray(json);
                for (int i = 0; i < array.length(); i++) {
                    values.add(array.getString(i));
                }
            } catch (JSONException e) {
                // The exception is printed rather than rethrown, and any values added before it
                // are kept.
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        }
        return values;
    }
}
