/*
 * Declares the two calls that fill the album wall: its list of album items and the album count
 * shown in its header.
 */
package com.jalralin.mvp.view;

import com.jalralin.instashot.store.album.AlbumListItem;
import com.jalralin.mvp.view2.BaseView;

import java.util.List;

/**
 * The album wall.
 */
public interface AlbumWallView extends BaseView {
    void showAlbums(List<AlbumListItem> albumItems);
    void updateHeader(int albumCount);
}
