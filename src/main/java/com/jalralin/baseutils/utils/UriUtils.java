package com.jalralin.baseutils.utils;

import android.net.Uri;
import android.text.TextUtils;

import java.io.File;

public final class UriUtils {
    private UriUtils() {
    }

    /**
     * A file uri for path, or null for an empty path.
     */
    public static Uri getUriByFilePath(String path) {
        return TextUtils.isEmpty(path) ? null : Uri.fromFile(new File(path));
    }
}
