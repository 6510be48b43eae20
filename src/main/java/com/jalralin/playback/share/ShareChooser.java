/*
 * Shows a dialog that lists apps, each with an icon and label, and opens a URL when one is tapped.
 * showShareDialog builds one ShareAdapter that both supplies the dialog rows and handles the tap,
 * so the list it displays is the same list indexed on click. On a tap, the adapter asks
 * GalleryIntentFactory for a dedicated intent when the row's package is one of four hard-coded
 * names and that app is installed. Otherwise it opens the URL with a generic VIEW intent.
 * ViewHolder caches each row's views so recycled rows skip the lookups.
 */
package com.jalralin.playback.share;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalralin.appconfig.GalleryIntentFactory;
import com.jalralin.appconfig.ScreenUtils;
import com.video.nin.cut.face.R;

import java.util.List;

public final class ShareChooser {
    /**
     * Returns true only when the dialog was shown, which needs a non-null activity and a list with
     * at least one entry; otherwise nothing is displayed and false is returned.
     */
    public static boolean showShareDialog(Activity activity, List<AppInfo> list) {
        boolean shown = false;
        if (activity != null && list.size() > 0) {
            // The same adapter instance is passed twice below, as the row source and as the click
            // listener, so the click index maps straight to a position in list.
            ShareAdapter shareAdapter = new ShareAdapter(activity, list, (byte) 0);
            // Inflated with a null parent because the builder places it as the dialog's title.
            View view = LayoutInflater.from(activity).inflate(R.layout.share_chooser_title, null);
            // Cancelling the dialog, for example by a back press, runs a listener that does
            // nothing.
            new AlertDialog.Builder(activity).setAdapter(shareAdapter, shareAdapter).setCustomTitle(view).setOnCancelListener(new NoOpCancelListener()).show();
            shown = true;
        }
        return shown;
    }

    /**
     * Adapter over AppInfo entries that also launches the chosen entry's URL when the dialog
     * reports a click.
     */
    static final class ShareAdapter extends BaseAdapter implements DialogInterface.OnClickListener {
        private List<AppInfo> apps;
        private Context context;

        private ShareAdapter(Context context, List<AppInfo> list) {
            this.context = context;
            this.apps = list;
        }

        /**
         * Package-level entry that forwards to the private constructor; the byte argument is
         * ignored.
         */
        ShareAdapter(Context x0, List x1, byte x2) {
            this(x0, x1);
        }

        @Override
        public final int getCount() {
            // A null list reports zero rows instead of throwing.
            return this.apps != null ? this.apps.size() : 0;
        }

        private AppInfo getApp(int position) {
            return this.apps.get(position);
        }

        @Override
        public final Object getItem(int position) {
            return getApp(position);
        }

        @Override
        public final long getItemId(int position) {
            // The row position doubles as its id, so ids stay stable only while the list is
            // unchanged.
            return (long) position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A null convertView means no recycled row is available, so one is inflated and a new
            // ViewHolder is attached as its tag; otherwise the tag set here earlier is reused.
            if (convertView == null) {
                convertView = LayoutInflater.from(this.context).inflate(com.video.nin.cut.face.R.layout.app_intent_item, parent, false);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            AppInfo app = getApp(position);
            // Label and icon are set on every call because a recycled row still shows the previous
            // entry.
            holder.titleView.setText(app.label);
            holder.iconView.setImageDrawable(app.icon);
            return convertView;
        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {
            // which is the tapped row's position, the same index getView used to draw it.
            AppInfo item = getApp(which);
            String url = item.url;
            String packageName = item.packageName;
            try {
                Context context = this.context;
                Intent intent;
                // Use the matching app when it is installed, otherwise fall back to a plain VIEW intent.
                if (TextUtils.equals(packageName, "com.soundcloud.android") && ScreenUtils.isAppInstalled(context, "com.soundcloud.android")) {
                    intent = GalleryIntentFactory.getSoundCloudIntent(context.getPackageManager(), url);
                } else if (TextUtils.equals(packageName, "com.google.android.youtube") && ScreenUtils.isAppInstalled(context, "com.google.android.youtube")) {
                    intent = GalleryIntentFactory.getYouTubeIntent(context.getPackageManager(), url);
                } else if (TextUtils.equals(packageName, "com.facebook.katana") && ScreenUtils.isAppInstalled(context, "com.facebook.katana")) {
                    intent = GalleryIntentFactory.getFacebookIntent(context.getPackageManager(), url);
                } else if (TextUtils.equals(packageName, "com.instagram.android") && ScreenUtils.isAppInstalled(context, "com.instagram.android")) {
                    intent = GalleryIntentFactory.getInstagramIntent(context.getPackageManager(), url);
                } else {
                    intent = null;
                }
                // Reached when no branch matched or the chosen factory returned null.
                if (intent == null) {
                    if (!(url.startsWith("https://") || url.startsWith("http://"))) {
                        url = "http://" + url;
                    }
                    intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
                }
                // Started from the adapter's context, which is the Activity given to
                // showShareDialog.
                context.startActivity(intent);
            } catch (Exception e) {
                // Any failure while building or starting the intent, such as no app handling it,
                // is printed and otherwise ignored.
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            }
        }
    }

    /**
     * Holds a row's title and icon views, found once when the row is inflated.
     */
    static final class ViewHolder {
        private final ImageView iconView;
        private final TextView titleView;

        /**
         * Forwards to the private constructor; the byte argument is ignored.
         */
        ViewHolder(View x0, byte x1) {
            this(x0);
        }

        private ViewHolder(View view) {
            this.titleView = (TextView) view.findViewById(com.video.nin.cut.face.R.id.app_name);
            this.iconView = (ImageView) view.findViewById(com.video.nin.cut.face.R.id.app_ic_launcher);
        }
    }
}
