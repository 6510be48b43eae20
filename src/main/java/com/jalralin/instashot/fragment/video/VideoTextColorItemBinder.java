/*
 * Handles taps on the text colour list. The tapped holder's colour string is parsed with
 * Color.parseColor and sent to the presenter, and then the adapter marks that position as
 * selected. Holders without a colour view are skipped entirely.
 */
package com.jalralin.instashot.fragment.video;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;

import com.jalralin.appconfig.RecyclerTouchListener;
import com.jalralin.instashot.adapter.ColorSelectorAdapter;
import com.jalralin.mvp.presenter2.VideoTextColorPresenter;

final class VideoTextColorItemBinder extends RecyclerTouchListener {
  final VideoTextColorPanel panel;

  VideoTextColorItemBinder(VideoTextColorPanel videoTextColorPanel, RecyclerView recyclerView) {
    super(recyclerView);
    this.panel = videoTextColorPanel;
  }

  @Override
  public final void onItemClick(RecyclerView.ViewHolder viewHolder, int position) {
    ColorSelectorAdapter.ColorViewHolder colorViewHolder = (ColorSelectorAdapter.ColorViewHolder) viewHolder;
    // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so the
    // selection mark is only set once the colour has been applied.
    if (!(colorViewHolder == null || colorViewHolder.getColorView() == null)) {
      ((VideoTextColorPresenter) this.panel.presenter).onColorSelected(Color.parseColor(colorViewHolder.getColorView().getColor()));
      panel.colorAdapter.setSelectedPosition(position);
    }
  }
}
