/*
 * Value object for one What's New card, built only by createWhatsNewItems, which yields a single
 * speed card with upper-cased text.
 */
package com.jalralin.instashot.adapter;

import android.content.Context;

import com.video.nin.cut.face.R;

import java.util.ArrayList;
import java.util.List;

public final class WhatsNewItem {

  private int iconRes;
  private int badgeRes;
  private String text;

  public final int getIconRes() {
    return this.iconRes;
  }

  public final int getBadgeRes() {
    return this.badgeRes;
  }

  public final String getText() {
    return this.text;
  }

  public static List<WhatsNewItem> createWhatsNewItems(Context context) {
    List<WhatsNewItem> items = new ArrayList();
    // badgeRes is not set here, so it stays 0.
    WhatsNewItem speedItem = new WhatsNewItem();
    speedItem.iconRes = R.drawable.whatsnew_speed;
    // toUpperCase() without a Locale applies the default locale's casing rules.
    speedItem.text = context.getResources().getString(R.string.whats_new_speed).toUpperCase();
    items.add(speedItem);

    return items;
  }
}
