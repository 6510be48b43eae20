package com.jalralin.appconfig;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

/**
 * Intents that open the system gallery picker or another app at a link.
 */
public final class GalleryIntentFactory {

    private GalleryIntentFactory() {
    }

    /**
     * A pick intent for mimeType; with samsungGallery it goes to Samsung's gallery app.
     */
    public static Intent createPickIntent(Activity activity, String mimeType, boolean samsungGallery) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType(mimeType);
        if (samsungGallery) {
            intent.setPackage("com.sec.android.gallery3d");
        }
        return intent;
    }

    /**
     * A view intent for url in the app of packageName, or null when that app can't open it.
     */
    private static Intent getAppIntent(PackageManager packageManager, String packageName, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setPackage(packageName);
        return intent.resolveActivity(packageManager) != null ? intent : null;
    }

    public static Intent getSoundCloudIntent(PackageManager packageManager, String url) {
        return getAppIntent(packageManager, "com.soundcloud.android", url);
    }

    public static Intent getYouTubeIntent(PackageManager packageManager, String url) {
        return getAppIntent(packageManager, "com.google.android.youtube", url);
    }

    public static Intent getFacebookIntent(PackageManager packageManager, String url) {
        return getAppIntent(packageManager, "com.facebook.katana", url);
    }

    public static Intent getInstagramIntent(PackageManager packageManager, String url) {
        return getAppIntent(packageManager, "com.instagram.android", url);
    }
}
