package com.jalralin.baseutils.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.util.Locale;

public final class StringUtils {
    private StringUtils() {
    }

    /**
     * Percent-encodes what a url may not hold as is (spaces, non-ASCII), keeping its separators
     * and any escapes already in it.
     */
    public static String encodeUrl(String url) {
        return url == null ? null : Uri.encode(url, ":/?#[]@!$&'()*+,;=%~-._");
    }

    /**
     * The text between the last start and the last end after it: for a path and
     * (File.separator, path, ".") that is the file name without its extension. Without an end
     * after start, everything after start.
     */
    public static String extractBetween(String start, String str, String end) {
        if (str == null) {
            return null;
        }
        int from = str.lastIndexOf(start);
        from = from < 0 ? 0 : from + start.length();
        int to = str.lastIndexOf(end);
        if (to < from) {
            to = str.length();
        }
        return str.substring(from, to);
    }

    public static String substringBetween(String start, String str, String end) {
        return extractBetween(start, str, end);
    }

    /**
     * Upper-cases the first letter, leaving the rest as it is.
     */
    public static String capitalize(String str) {
        if (TextUtils.isEmpty(str)) {
            return str;
        }
        return str.substring(0, 1).toUpperCase(Locale.getDefault()) + str.substring(1);
    }

    public static String formatLabel(String str) {
        return capitalize(str);
    }

    public static String normalize(String str) {
        return capitalize(str);
    }

    /**
     * An image reference as Glide loads it: one with a scheme (http, file, content) is kept,
     * anything else is taken as a path in the app's assets.
     */
    public static String toImageUri(String image) {
        if (TextUtils.isEmpty(image) || image.contains("://")) {
            return image;
        }
        return "file:///android_asset/" + image;
    }

    public static String getImageUrl(String image) {
        return toImageUri(image);
    }
}
