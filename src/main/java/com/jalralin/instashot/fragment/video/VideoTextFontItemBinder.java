/*
 * Passes each tap on the font list straight to the presenter's onFontSelected as the adapter
 * position, without reading the tapped item.
 */
package com.jalralin.instashot.fragment.video;

import android.support.v7.widget.RecyclerView;

import com.jalralin.appconfig.RecyclerTouchListener;
import com.jalralin.mvp.presenter2.VideoTextFontPresenter;

final class VideoTextFontItemBinder extends RecyclerTouchListener {
  final VideoTextFontPanel panel;

  VideoTextFontItemBinder(VideoTextFontPanel videoTextFontPanel, RecyclerView recyclerView) {
    super(recyclerView);
    this.panel = videoTextFontPanel;
  }

  @Override
  public final void onItemClick(RecyclerView.ViewHolder viewHolder, int position) {
    ((VideoTextFontPresenter) this.panel.presenter).onFontSelected(position);
  }
}
