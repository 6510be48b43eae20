/*
 * Stores the recent emoji codes as one comma-joined preference string, newest first, capped at 30.
 * getRecent parses it into a fresh mutable list. saveRecent moves the given code to the front and
 * writes the list back. The split round-trips only for codes without commas.
 */
package com.jalralin.instashot.emoji;

import android.content.Context;
import android.text.TextUtils;

import com.jalralin.instashot.data.PreferenceUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The recently used emojis, newest first, kept in the app preferences.
 */
public final class EmojiUtils {
    private static final String KEY_RECENT = "RecentEmojis";
    private static final int MAX_RECENT = 30;

    private EmojiUtils() {
    }

    public static List<String> getRecent(Context context) {
        String value = PreferenceUtils.getPreferences(context).getString(KEY_RECENT, "");
        List<String> recent = new ArrayList<>();
        // A missing or empty value gives an empty list, because "".split(",") would yield one
        // empty code.
        if (!TextUtils.isEmpty(value)) {
            recent.addAll(Arrays.asList(value.split(",")));
        }
        return recent;
    }

    public static void saveRecent(Context context, String emoji) {
        List<String> recent = getRecent(context);
        // Removing first keeps codes unique: a code already present moves to the front instead of
        // appearing twice.
        recent.remove(emoji);
        recent.add(0, emoji);
        // Trims from the end, the oldest: 30 stored plus a new code gives 31, and the last is
        // dropped.
        while (recent.size() > MAX_RECENT) {
            recent.remove(recent.size() - 1);
        }
        PreferenceUtils.getPreferences(context).edit().putString(KEY_RECENT, TextUtils.join(",", recent)).apply();
    }
}
