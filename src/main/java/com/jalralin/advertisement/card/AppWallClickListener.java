/*
 * Handles a tap on the app-wall entrance. It reports the click and stores the current time bucket
 * under appWallClickedTime, so AppWallCard shows no badge until the bucket changes. It then clears
 * the badge at once and calls the card's forwarded listener if one was set.
 */
package com.jalralin.advertisement.card;

import android.content.Context;
import android.view.View;

import com.jalralin.instashot.data.PreferenceUtils;

import cc.promote.mobvista.MobvistaReporter;

final class AppWallClickListener implements View.OnClickListener {
    final AppWallCard card;
    final Context context;

    AppWallClickListener(AppWallCard card2, Context context2) {
        card = card2;
        context = context2;
    }

    @Override
    public final void onClick(View v) {
        MobvistaReporter.reportAppWallClick(context);
        Context context = this.context;
        long time = System.currentTimeMillis() / 84600000;
        PreferenceUtils.getPrefs(context).edit().putLong("appWallClickedTime", time).apply();
        card.button.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        if (card.clickListener != null) {
            card.clickListener.onClick(v);
        }
    }
}
