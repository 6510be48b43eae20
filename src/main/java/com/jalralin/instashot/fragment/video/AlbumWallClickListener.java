/*
 * Forwards every click on the view it is attached to into AlbumWallFragment.openAlbumFavorite,
 * whichever view was clicked.
 */
package com.jalralin.instashot.fragment.video;

import android.view.View;

/**
 * The OnClickListener in AlbumWallFragment
 */
final class AlbumWallClickListener implements View.OnClickListener {
    private final AlbumWallFragment fragment;
    AlbumWallClickListener(AlbumWallFragment fragment) {
        this.fragment = fragment;
    }
    @Override
    public void onClick(View v) {
        fragment.openAlbumFavorite();
    }
}
