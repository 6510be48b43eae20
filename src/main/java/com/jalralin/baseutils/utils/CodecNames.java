/*
 * Normalizes codec labels and forwards extension lookup to FileNameUtils; a null or empty codec
 * becomes "unknown".
 */
package com.jalralin.baseutils.utils;

import android.text.TextUtils;

import java.util.Locale;

/**
 * Codec and file-type labels for logs and analytics.
 */
public final class CodecNames {
    private CodecNames() {
    }

    public static String format(String codec) {
        // A whitespace-only codec passes isEmpty, so it comes back as "".
        return TextUtils.isEmpty(codec) ? "unknown" : codec.trim().toLowerCase(Locale.ENGLISH);
    }

    public static String getExtension(String path) {
        return FileNameUtils.getExtension(path);
    }
}
