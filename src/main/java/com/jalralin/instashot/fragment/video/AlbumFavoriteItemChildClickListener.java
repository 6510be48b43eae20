/*
 * Handles taps on child views in the album favorites list. A tap on an item's wall layout selects
 * that favorite only when the index is within the adapter, the entry is non-null and, for an item
 * that needs the network, a connection is up. Otherwise the user gets a long "no network" toast.
 * An item that passes is marked as selected in the adapter and offered to the album presenter, and
 * the presenter's boolean answer decides whether the fragment shows it as the selected music.
 */
package com.jalralin.instashot.fragment.video;

import android.view.View;
import android.widget.Toast;

import com.jalralin.mvp.presenter2.AlbumDetailsPresenter2;
import com.jalralin.room.entity.FavoriteEntity;
import com.cc.promote.utils.NetworkUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.video.nin.cut.face.R;

final class AlbumFavoriteItemChildClickListener implements BaseQuickAdapter.OnItemChildClickListener {
  final AlbumFavoriteFragment fragment;

  AlbumFavoriteItemChildClickListener(AlbumFavoriteFragment albumFavoriteFragment) {
    this.fragment = albumFavoriteFragment;
  }

  @Override
  public final void onItemChildClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {
    // An out-of-range position does nothing. For example, index 5 in a five-item list fails the
    // check.
    if (i >= 0 && i < fragment.adapter.getItemCount()) {
      FavoriteEntity favoriteEntity = (FavoriteEntity) fragment.adapter.getItem(i);
      if (favoriteEntity != null) {
        // Only the wall-layout id is handled. Taps on any other child id fall through the switch
        // with no effect.
        switch (view.getId()) {
          case R.id.album_wall_item_layout:
            if (favoriteEntity.isNetworkRequired() && !NetworkUtils.isNetworkConnected(fragment.context)) {
              Toast.makeText(fragment.context, R.string.no_network, Toast.LENGTH_LONG).show();
            } else {
              fragment.adapter.setSelectedPosition(i);
              // The item is highlighted even if the presenter rejects it. Only an item the
              // presenter accepts reaches showSelectedMusic.
              if (((AlbumDetailsPresenter2) fragment.presenter).processSelectedMediaItem(favoriteEntity, i)) {
                this.fragment.showSelectedMusic(favoriteEntity);
              }
            }
            break;
        }
      }
    }
  }
}
