/*
 * Plain holder pairing an app's icon and label with its package name and a URL to open.
 */
package com.jalralin.playback.share;

import android.graphics.drawable.Drawable;

public final class AppInfo {
    public Drawable icon;
    public CharSequence label;
    public String packageName;
    public String url;
}
