/*
 * Home-screen widget whose tap opens DummyActivity with a "WidgetProvider" extra of "video".
 * onUpdate rebuilds the layout, attaches that pending intent and pushes the result to every widget
 * of this provider at once. The other callbacks only defer to the framework.
 */
package com.jalralin.instashot;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.video.nin.cut.face.R;

public class VideoWidgetProvider extends AppWidgetProvider {
    @Override
    public void onDeleted(Context context, int[] appWidgetIds) {
        super.onDeleted(context, appWidgetIds);
    }

    @Override
    public void onDisabled(Context context) {
        super.onDisabled(context);
    }

    @Override
    public void onEnabled(Context context) {
        super.onEnabled(context);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        super.onReceive(context, intent);
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        RemoteViews view = new RemoteViews(context.getPackageName(), R.layout.videowidgetlayout);

        Intent intent = new Intent(context, DummyActivity.class);
        intent.putExtra("WidgetProvider", "video");
        // NEW_TASK is required because the widget starts the activity from outside any activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 1 with FLAG_UPDATE_CURRENT reuses one pending intent and refreshes its
        // extras on each update.
        PendingIntent pintent = PendingIntent.getActivity(context, 1, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        view.setOnClickPendingIntent(R.id.videowidgetlayout, pintent);

        // Updating by component rather than by appWidgetIds applies the same view to all placed
        // widgets.
        ComponentName widget = new ComponentName(context, VideoWidgetProvider.class);
        appWidgetManager.updateAppWidget(widget, view);
    }
}
