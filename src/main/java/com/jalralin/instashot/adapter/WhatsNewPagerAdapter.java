/*
 * Pages a fixed list of WhatsNewItem cards. instantiateItem inflates a card, fills its cover,
 * badge and text, adds it to the container and returns the view itself as the page key, which is
 * why isViewFromObject compares by identity and destroyItem can cast the key back to a View.
 */
package com.jalralin.instashot.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.video.nin.cut.face.R;

import java.util.List;

public final class WhatsNewPagerAdapter extends PagerAdapter {

  private List<WhatsNewItem> items;

  public WhatsNewPagerAdapter(List<WhatsNewItem> items) {
    this.items = items;
  }

  public final int getCount() {
    // A null list gives zero pages.
    return this.items != null ? this.items.size() : 0;
  }

  public final boolean isViewFromObject(View view, Object object) {
    return view == object;
  }

  public final Object instantiateItem(ViewGroup container, int position) {
    // Inflated without a parent; the view is attached only by the addView call below.
    View view = View.inflate(container.getContext(), R.layout.item_whatnews_card_layout, (ViewGroup)
        null);
    ImageView cover = (ImageView) view.findViewById(R.id.what_news_cover);
    ImageView icon = (ImageView) view.findViewById(R.id.what_news_icon);
    TextView des = (TextView) view.findViewById(R.id.what_news_des);
    WhatsNewItem item = this.items.get(position);
    cover.setImageResource(item.getIconRes());
    icon.setImageResource(item.getBadgeRes());
    des.setText(item.getText());
    container.addView(view);
    return view;
  }

  public final void destroyItem(ViewGroup container, int position, Object object) {
    container.removeView((View) object);
  }
}
