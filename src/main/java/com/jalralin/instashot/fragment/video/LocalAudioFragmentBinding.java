/*
 * Looks up the local audio screen's views under source and stores them in the fragment's fields,
 * then clears those fields in unbind. Each lookup is required, so a missing id or wrong type fails
 * at bind time with a message naming the field, not later as a null pointer.
 */
package com.jalralin.instashot.fragment.video;

import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.jalralin.instashot.widget.NewFeatureHintView;
import com.video.nin.cut.face.R;

public final class LocalAudioFragmentBinding<T extends LocalAudioFragment> implements Unbinder {
  /**
   * Non-null from construction until unbind, which sets it to null.
   */
  protected T target;

  /**
   * source must already hold the inflated layout, since every view is looked up here in the
   * constructor.
   */
  public LocalAudioFragmentBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.mAlbumRecyclerView = finder.findRequiredViewAsType(source, R.id.recyclerView, "field 'mAlbumRecyclerView'", RecyclerView.class);
    target.mPlayMusicSelectLayout = finder.findRequiredView(source, R.id.play_music_select_layout, "field 'mPlayMusicSelectLayout'");
    target.mPlayMusicIcon = finder.findRequiredViewAsType(source, R.id.play_music_cover, "field 'mPlayMusicIcon'", ImageView.class);
    target.mPlayMusicName = finder.findRequiredViewAsType(source, R.id.play_music_name, "field 'mPlayMusicName'", TextView.class);
    target.mPlayMusicAuthor = finder.findRequiredViewAsType(source, R.id.play_music_author, "field 'mPlayMusicAuthor'", TextView.class);
    target.mPlayMusicSelect = finder.findRequiredViewAsType(source, R.id.playback_state, "field 'mPlayMusicSelect'", TextView.class);
    target.mArtistProfileLayout = finder.findRequiredView(source, R.id.album_artist_profile_layout, "field 'mArtistProfileLayout'");
    target.mBtnMusicFavorite = finder.findRequiredViewAsType(source, R.id.music_favorite, "field 'mBtnMusicFavorite'", ImageView.class);
    target.mAddFavoriteHint = finder.findRequiredViewAsType(source, R.id.add_favorite_hint, "field 'mAddFavoriteHint'", NewFeatureHintView.class);
  }

  @Override
  public final void unbind() {
    T target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAlbumRecyclerView = null;
    target.mPlayMusicSelectLayout = null;
    target.mPlayMusicIcon = null;
    target.mPlayMusicName = null;
    target.mPlayMusicAuthor = null;
    target.mPlayMusicSelect = null;
    target.mArtistProfileLayout = null;
    target.mBtnMusicFavorite = null;
    target.mAddFavoriteHint = null;

    // Dropping target releases the fragment and marks this binding as spent.
    this.target = null;
  }
}
