package com.jalralin.instashot.common;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Makes the content Uri under which another app may read a saved file. The files are served by
 * the app's FileProvider (authority "com.video.nin.cut.face.fileprovider", paths in
 * xml/file_paths).
 */
public final class ShareUriProvider {
    public static final String AUTHORITY = "com.video.nin.cut.face.fileprovider";

    public final Uri createShareUri(Context context, String filePath) {
        return FileProvider.getUriForFile(context, AUTHORITY, new File(filePath));
    }
}
