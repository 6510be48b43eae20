/*
 * Posted by AppWallCard to load the shoppingbag drawable into the icon and start it. The cast
 * requires that drawable to be an AnimationDrawable, and the stored reference lets the card stop
 * and restart it later.
 */
package com.jalralin.advertisement.card;

import android.graphics.drawable.AnimationDrawable;

import com.video.nin.cut.face.R;

final class AppWallIconStarter implements Runnable {
    final AppWallCard card;

    AppWallIconStarter(AppWallCard card2) {
        card = card2;
    }

    @Override
    public final void run() {
        card.icon.setImageResource(R.drawable.shoppingbag);
        card.iconAnimation = (AnimationDrawable) card.icon.getDrawable();
        card.iconAnimation.start();
    }
}
