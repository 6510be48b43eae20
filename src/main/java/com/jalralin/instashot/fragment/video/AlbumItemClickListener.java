/*
 * Handles a tap on an album track. After checking that the position lies inside the adapter, it
 * hides the favorite hint, rejects network-bound items with a toast while offline, then marks the
 * row as current, hands the item to the presenter and shows it as the selected music.
 */
package com.jalralin.instashot.fragment.video;

import android.view.View;
import android.widget.Toast;

import com.jalralin.instashot.store.element.AudioItem;
import com.jalralin.mvp.presenter2.AlbumDetailsPresenter;
import com.cc.promote.utils.NetworkUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.video.nin.cut.face.R;

final class AlbumItemClickListener implements BaseQuickAdapter.OnItemClickListener {
    final AlbumDetailsFragment fragment;

    AlbumItemClickListener(final AlbumDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(final BaseQuickAdapter baseQuickAdapter, final View view, final int position) {
        // Positions outside 0 to itemCount-1, such as a negative value, are ignored with no
        // effect.
        if (position >= 0) {
            if (position < fragment.adapter.getItemCount()) {
                if (fragment.mAddFavoriteHint != null) {
                    fragment.mAddFavoriteHint.dismiss();
                }
                final AudioItem audioItem = (AudioItem) fragment.adapter.getItem(position);
                if (audioItem != null) {
                    // Items that need the network can't be picked while offline
                    if (audioItem.requiresNetwork() && !NetworkUtils.isNetworkAvailable(fragment.context)) {
                        Toast.makeText(fragment.context, R.string.no_network, Toast.LENGTH_LONG).show();
                        return;
                    }
                    // The current position is set only after the offline check passes, so a
                    // rejected item leaves the existing selection unchanged; it is set before the
                    // presenter and the selected-music view are updated.
                    fragment.adapter.setCurrentPosition(position);
                    ((AlbumDetailsPresenter) fragment.presenter).selectAudio(audioItem);
                    AlbumDetailsFragment.showSelectedMusic(fragment, audioItem);
                }
            }
        }
    }
}
