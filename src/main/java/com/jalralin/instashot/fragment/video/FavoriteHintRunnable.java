/*
 * Runnable that, when run, sets the album details fragment's add-favorite hint to a fixed key and
 * shows it, skipping both steps when that hint is null.
 */
package com.jalralin.instashot.fragment.video;

final class FavoriteHintRunnable implements Runnable {
  private final AlbumDetailsFragment albumDetailsFragment;

  @Override
  public final void run() {
    AlbumDetailsFragment fragment = this.albumDetailsFragment;
    if (fragment.mAddFavoriteHint != null) {
      fragment.mAddFavoriteHint.setKey("new_hint_add_music_favorite");
      fragment.mAddFavoriteHint.show();
    }
  }

  FavoriteHintRunnable(AlbumDetailsFragment fragment) {
    this.albumDetailsFragment = fragment;
  }
}
