/*
 * Looks up each required view of an AlbumFavoriteFragment's layout through a ButterKnife Finder
 * and stores it in the matching fragment field, then sets those fields back to null on unbind. All
 * lookups happen in the constructor. If any id is missing or has the wrong type,
 * findRequiredViewAsType throws, and fields assigned before it keep their views. unbind is meant
 * to be called once after construction; a second call throws.
 */
package com.jalralin.instashot.fragment.video;

import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.jalralin.advertisement.BannerAdLayout;
import com.video.nin.cut.face.R;

/**
 * The type parameter lets one binder serve AlbumFavoriteFragment and its subclasses, which share
 * these fields.
 */
public final class AlbumFavoriteFragmentUnbinder<T extends AlbumFavoriteFragment> implements Unbinder {
  /**
   * Non-null from construction until unbind. Once it is null, the bindings count as cleared.
   */
  protected T target;

  /**
   * source is what the finder searches, such as an inflated root view. The quoted field
   * descriptions only show up in the exception message when a view cannot be found.
   */
  public AlbumFavoriteFragmentUnbinder(T target, butterknife.internal.Finder finder, Object source) {
    this.target = target;

    target.mTextTitle = finder.findRequiredViewAsType(source, R.id.text_title, "field 'mTextTitle'", TextView.class);
    target.mMusicName = finder.findRequiredViewAsType(source, R.id.music_name, "field 'mMusicName'", TextView.class);
    target.mMusician = finder.findRequiredViewAsType(source, R.id.musician, "field 'mMusician'", TextView.class);
    target.mCopyBtn = finder.findRequiredViewAsType(source, R.id.btn_copy, "field 'mCopyBtn'", TextView.class);
    target.mSupportArtistDesc = finder.findRequiredViewAsType(source, R.id.support_artist_desc, "field 'mSupportArtistDesc'", TextView.class);
    target.mBtnBack = finder.findRequiredViewAsType(source, R.id.btn_back, "field 'mBtnBack'", AppCompatImageView.class);
    target.mBtnMusicianEnter = finder.findRequiredViewAsType(source, R.id.musician_enter, "field 'mBtnMusicianEnter'", ImageView.class);
    target.mBtnMusicFavorite = finder.findRequiredViewAsType(source, R.id.music_favorite, "field 'mBtnMusicFavorite'", ImageView.class);
    target.mAlbumRecyclerView = finder.findRequiredViewAsType(source, R.id.album_recyclerView, "field 'mAlbumRecyclerView'", RecyclerView.class);
    // findRequiredView does no type check, so this field and the other two plain lookups stay
    // typed as View.
    target.mPlayMusicSelectLayout = finder.findRequiredView(source, R.id.play_music_select_layout, "field 'mPlayMusicSelectLayout'");
    target.mPlayMusicIcon = finder.findRequiredViewAsType(source, R.id.play_music_cover, "field 'mPlayMusicIcon'", ImageView.class);
    target.mPlayMusicName = finder.findRequiredViewAsType(source, R.id.play_music_name, "field 'mPlayMusicName'", TextView.class);
    target.mPlayMusicAuthor = finder.findRequiredViewAsType(source, R.id.play_music_author, "field 'mPlayMusicAuthor'", TextView.class);
    target.mDownloadBtn = finder.findRequiredViewAsType(source, R.id.download_btn, "field 'mDownloadBtn'", TextView.class);
    target.mPlayStateBtn = finder.findRequiredViewAsType(source, R.id.playback_state, "field 'mPlayStateBtn'", TextView.class);
    target.mDownloadProgress = finder.findRequiredViewAsType(source, R.id.downloadProgress, "field 'mDownloadProgress'", TextView.class);
    target.mRetryBtn = finder.findRequiredViewAsType(source, R.id.download_retry, "field 'mRetryBtn'", ImageButton.class);
    target.mAlbumContentLayout = finder.findRequiredViewAsType(source, R.id.album_content_layout, "field 'mAlbumContentLayout'", RelativeLayout.class);
    target.mAlbumDetailsLayout = finder.findRequiredViewAsType(source, R.id.album_details_layout, "field 'mAlbumDetailsLayout'", RelativeLayout.class);
    target.mProgressBar = finder.findRequiredViewAsType(source, R.id.progressbar, "field 'mProgressBar'", ProgressBar.class);
    target.mProgressBarLayout = finder.findRequiredView(source, R.id.progressbar_layout, "field 'mProgressBarLayout'");
    target.mArtistProfileLayout = finder.findRequiredView(source, R.id.album_artist_profile_layout, "field 'mArtistProfileLayout'");
    target.mBannerAdLayout = finder.findRequiredViewAsType(source, R.id.ad_layout, "field 'mBannerAdLayout'", BannerAdLayout.class);
  }

  /**
   * Drops every view reference the constructor set, so the fragment no longer holds views from a
   * destroyed layout.
   */
  @Override public final void unbind() {
    T target = this.target;
    // Uses the null target to reject a repeated unbind with IllegalStateException instead of
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTextTitle = null;
    target.mMusicName = null;
    target.mMusician = null;
    target.mCopyBtn = null;
    target.mSupportArtistDesc = null;
    target.mBtnBack = null;
    target.mBtnMusicianEnter = null;
    target.mBtnMusicFavorite = null;
    target.mAlbumRecyclerView = null;
    target.mPlayMusicSelectLayout = null;
    target.mPlayMusicIcon = null;
    target.mPlayMusicName = null;
    target.mPlayMusicAuthor = null;
    target.mDownloadBtn = null;
    target.mPlayStateBtn = null;
    target.mDownloadProgress = null;
    target.mRetryBtn = null;
    target.mAlbumContentLayout = null;
    target.mAlbumDetailsLayout = null;
    target.mProgressBar = null;
    target.mProgressBarLayout = null;
    target.mArtistProfileLayout = null;
    target.mBannerAdLayout = null;

    // Cleared only after the fields are nulled, so the guard above catches any later call.
    this.target = null;
  }
}
