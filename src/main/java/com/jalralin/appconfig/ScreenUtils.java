package com.jalralin.appconfig;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.TextViewCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.TextView;
import android.widget.Toast;

import com.cc.promote.config.AdConfigProvider;
import com.jalralin.baseutils.utils.FileUtils;
import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.baseutils.utils.PathUtils;
import com.jalralin.baseutils.utils.StringUtils;
import com.jalralin.baseutils.utils.TypefaceUtils;
import com.jalralin.baseutils.utils.UriUtils;
import com.jalralin.instashot.data.AppConstants;
import com.jalralin.instashot.data.PreferenceUtils;
import com.video.nin.cut.face.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Screen sizes, text styles, time and size formats, the app's folders, uris and paths, and the
 * intents that share, mail and open the store. Store and mail addresses come from settings (see
 * AppConfig.getSetting).
 */
public final class ScreenUtils {
    private static final String TAG = "ScreenUtils";
    private static final String TEXT_FONT = "Roboto-Medium.ttf";
    // Used when the "storeUrl" setting is not set: the store app's own scheme on the device.
    private static final String DEFAULT_STORE_URL = "market://details?id=";

    private ScreenUtils() {
    }

    // Sizes

    public static int dpToPx(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }

    /**
     * Nearest even number of pixels: 719.4 gives 720.
     */
    public static int roundDimension(double size) {
        return (int) (2 * Math.round(size / 2.0));
    }

    /**
     * Up to the next multiple of 8 pixels: 1138 gives 1144.
     */
    public static int alignDimension(double size) {
        return (int) (8 * Math.ceil(size / 8.0));
    }

    public static int roundSize(double size) {
        return roundDimension(size);
    }

    public static int scaleSize(double size) {
        return roundDimension(size);
    }

    // Text

    /**
     * Microseconds as "mm:ss", or "h:mm:ss" from one hour on: 83,000,000 gives "01:23".
     */
    public static String formatTime(long timeUs) {
        long seconds = timeUs / 1000000L;
        long hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.ENGLISH, "%d:%02d:%02d", hours, seconds % 3600 / 60, seconds % 60);
        }
        return String.format(Locale.ENGLISH, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public static String formatDuration(long timeUs) {
        return formatTime(timeUs);
    }

    public static String formatTimeUs(long timeUs) {
        return formatTime(timeUs);
    }

    public static String formatSeconds(int seconds) {
        return formatTime(seconds * 1000000L);
    }

    /**
     * The ten-wide range a value falls in, for tracking: 52 gives "50-60".
     */
    public static String getRangeLabel(int value) {
        int low = value / 10 * 10;
        return low + "-" + (low + 10);
    }

    public static String getBlurLevelName(int level) {
        return String.valueOf(level);
    }

    public static String formatLabel(String text, Context context) {
        return StringUtils.capitalize(text);
    }

    public static CharSequence formatText(String text, Context context) {
        return formatLabel(text, context);
    }

    public static String getStackTrace(Throwable throwable) {
        return Log.getStackTraceString(throwable);
    }

    public static String getStackTraceString(Throwable throwable) {
        return getStackTrace(throwable);
    }

    public static String toStackTraceString(Throwable throwable) {
        return getStackTrace(throwable);
    }

    public static String describeMotionEvent(MotionEvent event) {
        return MotionEvent.actionToString(event.getActionMasked()) + " (" + event.getX() + ", " + event.getY() + ")";
    }

    // Text styles: the app's text font, for labels and buttons alike

    private static void applyFont(TextView view, Context context) {
        if (view != null) {
            view.setTypeface(TypefaceUtils.getTypeface(context, TEXT_FONT));
        }
    }

    public static void applyTextStyle(TextView view, Context context) {
        applyFont(view, context);
    }

    public static void applyButtonStyle(TextView view, Context context) {
        applyFont(view, context);
    }

    public static void applyLabelStyle(TextView view, Context context) {
        applyFont(view, context);
    }

    public static void applyPopupTextStyle(TextView view, Context context) {
        applyFont(view, context);
    }

    public static void styleButtonText(TextView view, Context context) {
        applyFont(view, context);
    }

    public static void styleLabelText(TextView view, Context context) {
        applyFont(view, context);
    }

    public static void applyTypeface(TextView view, Context context) {
        applyFont(view, context);
    }

    public static void setText(TextView view, Context context) {
        applyFont(view, context);
    }

    /**
     * The app font in the app's main colour, for the highlighted item.
     */
    public static void applyAccentStyle(TextView view, Context context) {
        applyFont(view, context);
        view.setTextColor(ContextCompat.getColor(context, R.color.app_main_color));
    }

    public static void applyDefaultStyle(TextView view, Context context) {
        applyFont(view, context);
        view.setTextColor(ContextCompat.getColor(context, R.color.white_color));
    }

    /**
     * One line, the text shrunk to fit the view's width.
     */
    public static void setAdaptiveTextSize(TextView view, Context context) {
        view.setMaxLines(1);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(view, TextViewCompat.AUTO_SIZE_TEXT_TYPE_UNIFORM);
    }

    public static void adjustTextView(TextView view, Context context) {
        setAdaptiveTextSize(view, context);
    }

    public static void setClickListener(View view, View.OnClickListener listener) {
        ViewUtils.setClickListener(view, listener);
    }

    public static void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * A toast y pixels from the top of the screen.
     */
    public static void showToast(Context context, String text, int y) {
        Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL, 0, y);
        toast.show();
    }

    public static void showToastAtY(Context context, String text, int y) {
        showToast(context, text, y);
    }

    // App, device and language

    private static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    public static int getVersionCode(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info != null ? info.versionCode : -1;
    }

    /**
     * The version name; a debug build's name ends with a non-digit suffix.
     */
    public static String getDebugSuffix(Context context) {
        PackageInfo info = getPackageInfo(context);
        return info != null ? info.versionName : null;
    }

    /**
     * The app version a save is tagged with: a later start of the same version finds a save that
     * never reported its end.
     */
    public static int getPidForSave(Context context) {
        return getVersionCode(context);
    }

    public static int getCurrentPid(Context context) {
        return getVersionCode(context);
    }

    public static boolean isGdprRequired(Context context) {
        return AdConfigProvider.getGdprRegion(context) == 1;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager != null ? manager.getActiveNetworkInfo() : null;
        return info != null && info.isConnected();
    }

    /**
     * The locale of the language at index in AppConstants.LANGUAGES, or the system's for any
     * other index (-1 when none was chosen).
     */
    public static Locale getLocale(Context context, int index) {
        if (index >= 0 && index < AppConstants.LANGUAGES.length) {
            return Locale.forLanguageTag(AppConstants.LANGUAGES[index]);
        }
        return Locale.getDefault();
    }

    public static Locale resolveLanguage(Context context, int index) {
        return getLocale(context, index);
    }

    /**
     * Index of locale's language in AppConstants.LANGUAGES (the country counts where the list
     * names one), -1 when it is not offered.
     */
    public static int getLocaleIndex(Context context, Locale locale) {
        for (int i = 0; i < AppConstants.LANGUAGES.length; i++) {
            Locale language = Locale.forLanguageTag(AppConstants.LANGUAGES[i]);
            if (language.getLanguage().equals(locale.getLanguage())
                    && (language.getCountry().isEmpty() || language.getCountry().equals(locale.getCountry()))) {
                return i;
            }
        }
        return -1;
    }

    public static int getLanguageIndex(Context context, Locale locale) {
        return getLocaleIndex(context, locale);
    }

    public static void logEvent(String event) {
        Analytics.logEvent(event);
    }

    public static void afterDownload() {
        ReportUtils.appendLog("AudioDownloaded");
    }

    public static void prepareAudioImport() {
        ReportUtils.appendLog("ImportAudio");
    }

    // Folders, made when missing

    private static String getFolder(File base, String name) {
        File dir = new File(base, name);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    private static File getFilesBase(Context context) {
        File base = context.getExternalFilesDir(null);
        return base != null ? base : context.getFilesDir();
    }

    public static String getLogFolder(Context context) {
        return getFolder(getFilesBase(context), "log");
    }

    /**
     * Log archives are zipped next to the logs.
     */
    public static String getZipFolder(Context context) {
        return getLogFolder(context);
    }

    public static String getDumpFolder(Context context) {
        return getFolder(getFilesBase(context), "dump");
    }

    public static String getMusicFolder(Context context) {
        return getFolder(getFilesBase(context), "music");
    }

    public static String getStoreConfigDir(Context context) {
        return getFolder(getFilesBase(context), "store");
    }

    /**
     * The local music client is named by the folder its tracks are kept in.
     */
    public static String getClientName(Context context) {
        return getMusicFolder(context);
    }

    public static String getTempFolder(Context context) {
        return getFolder(context.getCacheDir(), "temp");
    }

    /**
     * Copies of picked videos; emptied on the next start of the home screen.
     */
    public static String getCacheFolder(Context context) {
        return getFolder(context.getCacheDir(), "import");
    }

    public static String getCacheDirPath(Context context) {
        return getCacheFolder(context);
    }

    /**
     * Downloaded music, kept between starts.
     */
    public static String getCacheDirectory(Context context) {
        return getFolder(context.getCacheDir(), "audio");
    }

    /**
     * prefix + date and time + extension, with "_1", "_2"… added while that file exists.
     */
    public static String createFileName(String prefix, String extension) {
        String base = prefix + new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH).format(new Date());
        String name = base + extension;
        for (int i = 1; new File(name).exists(); i++) {
            name = base + "_" + i + extension;
        }
        return name;
    }

    /**
     * Whether the save folder can be written, with a notice when not.
     */
    public static boolean checkSavePath(Activity activity) {
        if (FileSizeUtils.isValidPath(PreferenceUtils.getSavePath(activity))) {
            return true;
        }
        showToast(activity, activity.getString(R.string.folder_cannot_write));
        return false;
    }

    public static boolean hasWritableSavePath(Activity activity) {
        return checkSavePath(activity);
    }

    // Uris and paths

    /**
     * Whether a file path, or a "file:" uri string, names an existing file.
     */
    public static boolean existsFile(String pathOrUri) {
        return FileUtils.exists(getFilePath(pathOrUri));
    }

    /**
     * The path of a "file:" uri string; anything else is returned as it is.
     */
    public static String getFilePath(String path) {
        return path != null && path.startsWith("file:") ? Uri.parse(path).getPath() : path;
    }

    public static String toFilePath(String path) {
        return getFilePath(path);
    }

    public static String toDisplayName(String path) {
        return getFilePath(path);
    }

    /**
     * The path of a file uri, null for any other uri.
     */
    public static String getFilePath(Uri uri) {
        return uri != null && ContentResolver.SCHEME_FILE.equals(uri.getScheme()) ? uri.getPath() : null;
    }

    public static String getPathFromUri(Uri uri) {
        return getFilePath(uri);
    }

    /**
     * The file behind a file or media-store uri, or null.
     */
    public static String queryPathFromUri(Activity activity, Uri uri) {
        return PathUtils.getPath(activity, uri);
    }

    public static String getPathFromCamera(Activity activity, Uri uri) {
        return PathUtils.getPath(activity, uri);
    }

    public static String getPathFromGallery(Activity activity, Uri uri) {
        return PathUtils.getPath(activity, uri);
    }

    /**
     * A readable local file behind the uri, or null when the uri has to be copied to be read.
     */
    public static String getPathFromUri(Context context, Uri uri) {
        String path = PathUtils.getPath(context, uri);
        return path != null && new File(path).canRead() ? path : null;
    }

    public static String getLocalPath(Context context, Uri uri) {
        return getPathFromUri(context, uri);
    }

    public static String getFilePath(Context context, Uri uri) {
        return getPathFromUri(context, uri);
    }

    public static Uri toUri(String path) {
        return UriUtils.getUriByFilePath(path);
    }

    public static Uri pathToUri(String path) {
        return UriUtils.getUriByFilePath(path);
    }

    public static Uri getUriFromPath(String path) {
        return UriUtils.getUriByFilePath(path);
    }

    public static boolean isGooglePhotosUri(Uri uri) {
        return uri != null && uri.getAuthority() != null
                && uri.getAuthority().startsWith("com.google.android.apps.photos");
    }

    public static boolean isSnapchatUri(Uri uri) {
        return uri != null && uri.getAuthority() != null && uri.getAuthority().contains("snapchat");
    }

    /**
     * The media-store uri a Google Photos uri carries in one of its path segments, or null.
     */
    private static String getEmbeddedMediaUri(String uriString) {
        for (String segment : Uri.parse(uriString).getPathSegments()) {
            if (segment.startsWith("content://")) {
                return segment;
            }
        }
        return null;
    }

    /**
     * True when a Google Photos uri carries no media-store uri to read the item through.
     */
    public static boolean isLocalFile(Uri uri) {
        return getEmbeddedMediaUri(uri.toString()) == null;
    }

    public static boolean isUnavailableUri(Uri uri) {
        return isLocalFile(uri);
    }

    /**
     * The media-store uri inside a Google Photos uri, or the uri itself when it has none.
     */
    public static String resolveGooglePhotoPath(String uriString) {
        String mediaUri = getEmbeddedMediaUri(uriString);
        return mediaUri != null ? mediaUri : uriString;
    }

    public static String convertPhotosUri(String uriString) {
        return resolveGooglePhotoPath(uriString);
    }

    /**
     * 0 for an image, 1 for a video, -1 for anything else, from the provider's type or else the
     * file extension.
     */
    public static int getMediaType(Context context, Uri uri) {
        if (uri == null) {
            return -1;
        }
        String type = ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())
                ? context.getContentResolver().getType(uri) : null;
        if (type == null) {
            String name = uri.getLastPathSegment();
            int dot = name != null ? name.lastIndexOf('.') : -1;
            if (dot >= 0) {
                type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(name.substring(dot + 1).toLowerCase(Locale.ENGLISH));
            }
        }
        if (type != null && type.startsWith("image/")) {
            return 0;
        }
        if (type != null && type.startsWith("video/")) {
            return 1;
        }
        return -1;
    }

    /**
     * Copies what the uri points at into the file at path; false when it can't be read or
     * written.
     */
    public static boolean copyUriToFile(Context context, Uri uri, String path) {
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(path)) {
            if (in == null) {
                return false;
            }
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return true;
        } catch (IOException | RuntimeException e) {
            LogUtils.e(TAG, "copy " + uri + " to " + path + " failed: " + e);
            return false;
        }
    }

    public static boolean copyFromUri(Context context, Uri uri, String path) {
        return copyUriToFile(context, uri, path);
    }

    /**
     * Adds the file behind a file uri to the media store.
     */
    public static void scanMediaFile(Context context, Uri uri) {
        String path = getFilePath(uri);
        if (path != null) {
            MediaScannerConnection.scanFile(context, new String[]{path}, null, null);
        }
    }

    public static void notifyVideoSaved(Context context, String path) {
        MediaScannerConnection.scanFile(context, new String[]{path}, new String[]{"video/mp4"}, null);
    }

    // Other apps: share, mail, store

    public static boolean isAppInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isInstagramInstalled(Context context) {
        return isAppInstalled(context, "com.instagram.android");
    }

    public static boolean isGmailInstalled(Context context) {
        return isAppInstalled(context, "com.google.android.gm");
    }

    private static void startActivity(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtils.e(TAG, "no app for " + intent + ": " + e);
        }
    }

    private static Intent createShareIntent(Uri uri, String mimeType) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType(mimeType);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        return intent;
    }

    public static void shareToPackage(Activity activity, String packageName, Uri uri, String mimeType) {
        Intent intent = createShareIntent(uri, mimeType);
        intent.setPackage(packageName);
        startActivity(activity, intent);
    }

    public static void shareToInstagram(Activity activity, Uri uri, String mimeType) {
        shareToPackage(activity, "com.instagram.android", uri, mimeType);
    }

    public static void shareToOther(Activity activity, Uri uri, String mimeType) {
        startActivity(activity, Intent.createChooser(createShareIntent(uri, mimeType), null));
    }

    /**
     * Goes to Gmail when it is installed, else to the app the user picks.
     */
    private static void startMail(Activity activity, Intent intent) {
        if (isGmailInstalled(activity)) {
            intent.setPackage("com.google.android.gm");
            startActivity(activity, intent);
        } else {
            startActivity(activity, Intent.createChooser(intent, null));
        }
    }

    public static void shareToEmail(Activity activity, Uri uri, String mimeType) {
        Intent intent = createShareIntent(uri, mimeType);
        intent.putExtra(Intent.EXTRA_SUBJECT, activity.getString(R.string.share_subject));
        startMail(activity, intent);
    }

    /**
     * A mail to the address in the "feedbackEmail" setting (none filled in when unset).
     */
    public static void sendFeedbackEmail(Activity activity, String text, String subject) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        String address = AppConfig.getSetting(activity, "feedbackEmail");
        if (address != null) {
            intent.putExtra(Intent.EXTRA_EMAIL, new String[]{address});
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        intent.putExtra(Intent.EXTRA_TEXT, text);
        startMail(activity, intent);
    }

    public static void sendReport(Activity activity, String report, String subject) {
        sendFeedbackEmail(activity, report, subject);
    }

    /**
     * The store page of appId, at the address in the "storeUrl" setting (the store app's
     * market scheme when unset) followed by the id.
     */
    public static void openAppStore(Context context, String appId) {
        String storeUrl = AppConfig.getSetting(context, "storeUrl");
        Uri uri = Uri.parse((storeUrl != null ? storeUrl : DEFAULT_STORE_URL) + appId);
        startActivity(context, new Intent(Intent.ACTION_VIEW, uri));
    }

    public static void openAppMarket(Context context, String packageName) {
        openAppStore(context, packageName);
    }

    /**
     * Opens link, with the referrer query added, in the app that handles it.
     */
    public static void openLinkWithReferrer(Activity activity, String link, String referrer) {
        startActivity(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(link + referrer)));
    }
}
