/*
 * Shows local audio tracks in a list and lets the user preview, favorite and choose one.
 * LocalAudioPresenter drives the screen through the LocalAudioView methods: showAudioList,
 * setSelectedItem, setPlayingItem, setFavoriteState and scrollToPosition. Tapping a row sends its
 * path back through processSelectedItem. Selecting a track reveals a bottom bar with its name,
 * artist, thumbnail and a playback animation. The select button adds the track to recent music and
 * posts its path to the activity, and the recent list is saved when the view is destroyed. Changes
 * in user visibility are forwarded to the presenter.
 */
package com.jalralin.instashot.fragment.video;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.jalralin.baseutils.utils.DimensionUtils;
import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.data.StringParam;
import com.jalralin.instashot.adapter.LocalAudioAdapter;
import com.jalralin.instashot.data.MediaItem;
import com.jalralin.instashot.fragment.video.BaseMvpFragment;
import com.jalralin.instashot.widget.NewFeatureHintView;
import com.jalralin.mvp.presenter.BasePresenter;
import com.jalralin.mvp.view2.BaseView;
import com.jalralin.mvp.presenter2.LocalAudioPresenter;
import com.jalralin.mvp.view.LocalAudioView;
import com.jalralin.appconfig.Analytics;
import com.jalralin.appconfig.AppUtils;
import com.jalralin.appconfig.MusicLoader;
import com.jalralin.appconfig.ReportUtils;
import com.jalralin.appconfig.ScreenUtils;
import com.jalralin.appconfig.ViewUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.video.nin.cut.face.R;

import java.util.List;

public class LocalAudioFragment extends BaseMvpFragment implements View.OnClickListener, LocalAudioView, BaseQuickAdapter.OnItemClickListener
{
  /**
   * Null until onViewCreated, which is why the view callbacks check it before use.
   */
  private LocalAudioAdapter audioAdapter;
  /**
   * Frame animation taken from play_music_anim; onItemClick starts or stops it to match the
   * presenter's playing state, and onStop stops it.
   */
  private AnimationDrawable musicPlayAnimation;
  /**
   * Resumed and paused with the fragment lifecycle; onItemClick sets its key and offset when the
   * bottom bar first appears.
   */
  @BindView(R.id.add_favorite_hint)
  NewFeatureHintView mAddFavoriteHint;
  @BindView(R.id.recyclerView)
  RecyclerView mAlbumRecyclerView;
  @BindView(R.id.album_artist_profile_layout)
  View mArtistProfileLayout;
  @BindView(R.id.music_favorite)
  ImageView mBtnMusicFavorite;
  @BindView(R.id.play_music_author)
  TextView mPlayMusicAuthor;
  @BindView(R.id.play_music_cover)
  ImageView mPlayMusicIcon;
  @BindView(R.id.play_music_name)
  TextView mPlayMusicName;
  /**
   * Bound to playback_state, but onClick treats a tap on it as confirming the selected track.
   */
  @BindView(R.id.playback_state)
  TextView mPlayMusicSelect;
  /**
   * Hidden until the first track is tapped, then slid in from the bottom.
   */
  @BindView(R.id.play_music_select_layout)
  View mPlayMusicSelectLayout;
  
  @Override
  protected final String getFragmentTag()
  {
    return "LocalAudioFragment";
  }
  
  @Override
  protected final int getLayoutId()
  {
    return R.layout.fragment_local_audio_layout;
  }
  
  @Override
  protected final BasePresenter createPresenter(BaseView view)
  {
    return new LocalAudioPresenter((LocalAudioView)view);
  }
  
  @Override
  public void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    // With clipToPadding off, the 60dp bottom padding adds scrollable space after the last row
    // instead of clipping rows at that edge.
    mAlbumRecyclerView.setClipToPadding(false);
    mAlbumRecyclerView.setPadding(0, 0, 0, DimensionUtils.dpToPx(getContext(), 60.0F));
    mAlbumRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
    audioAdapter = new LocalAudioAdapter(mContext);
    audioAdapter.bindToRecyclerView(mAlbumRecyclerView);
    audioAdapter.setOnItemClickListener(this);
    mAlbumRecyclerView.setAdapter(audioAdapter);
    ImageView playAnimView = (ImageView)view.findViewById(R.id.play_music_anim);
    // The tint is applied first, then the frame drawable is set; the cast below requires musicplay
    // to be an AnimationDrawable.
    ViewUtils.tintImage(playAnimView, getContext().getResources().getColor(R.color.app_main_color));
    playAnimView.setImageResource(R.drawable.musicplay);
    musicPlayAnimation = ((AnimationDrawable)playAnimView.getDrawable());
    // The artist profile never takes layout space here.
    mArtistProfileLayout.setVisibility(View.GONE);
    // Both views share onClick, which tells them apart by view id.
    ViewUtils.setOnClickListener(mPlayMusicSelect, this);
    ViewUtils.setOnClickListener(mBtnMusicFavorite, this);
  }
  
  @Override
  public void onResume()
  {
    super.onResume();
    // The bound view is null-checked, so a missing view only skips the hint.
    if (mAddFavoriteHint != null) {
      mAddFavoriteHint.resumeHint();
    }
  }
  
  @Override
  public void onPause()
  {
    super.onPause();
    if (mAddFavoriteHint != null) {
      mAddFavoriteHint.pauseHint();
    }
  }
  
  @Override
  public void setUserVisibleHint(boolean isVisibleToUser)
  {
    super.setUserVisibleHint(isVisibleToUser);
    // If the presenter does not exist yet, the visibility change is dropped.
    if (mPresenter != null)
    {
      if (isVisibleToUser) {
        ((LocalAudioPresenter)mPresenter).onFragmentVisible();
      } else {
        ((LocalAudioPresenter)mPresenter).onFragmentInvisible();
      }
    }
  }
  
  @Override
  public final void showAudioList(List<MediaItem> items)
  {
    if (audioAdapter != null)
    {
      // Replaces the whole list. The footer is removed before it is added, so repeated calls keep
      // exactly one footer.
      audioAdapter.setNewData(items);
      audioAdapter.removeAllFooterView();
      // Inflated against the list's parent with attachToRoot false, so layout params resolve
      // without adding the view to that parent.
      View footerView = LayoutInflater.from(mContext).inflate(R.layout.music_more_music_item_layout, (ViewGroup)mAlbumRecyclerView.getParent(), false);
      audioAdapter.addFooterView(footerView);
    }
  }
  
  @Override
  public final void setSelectedItem(int position)
  {
    if (audioAdapter != null) {
      audioAdapter.setSelectedPosition(position);
    }
  }
  
  @Override
  public final int getPlayingPosition()
  {
    return audioAdapter.getSelectedPosition();
  }
  
  @Override
  public final void setPlayingItem(int position)
  {
    if (audioAdapter != null) {
      audioAdapter.setPlayState(position);
    }
  }
  
  @Override
  public final void setFavoriteState(Boolean favorite)
  {
    if (mBtnMusicFavorite != null) {
      // favorite is unboxed, so callers must pass a non-null Boolean.
      mBtnMusicFavorite.setImageResource(true == favorite.booleanValue() ? R.drawable.ic_music_favorite_selected : R.drawable.ic_music_favorite_normal);
    }
  }
  
  @Override
  public final void scrollToPosition(int position)
  {
    // An offset of 0 puts the row at the top edge of the list.
    if ((mAlbumRecyclerView != null) && (mAlbumRecyclerView.getLayoutManager() != null)) {
      ((LinearLayoutManager)mAlbumRecyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
    }
  }
  
  @Override
  public void onItemClick(BaseQuickAdapter adapter, View view, int position)
  {
    MediaItem item = audioAdapter.getItemAt(position);
    if (item != null)
    {
      int itemType = item.getItemType();
      // Type 2 is a local track, type 101 opens the system audio picker
      if (itemType == 2)
      {
        // The row is marked selected before the presenter runs, so getPlayingPosition and the
        // favorite toggle see this row.
        audioAdapter.setSelectedPosition(position);
        ((LocalAudioPresenter)mPresenter).processSelectedItem(item.getPath());
        if ((item != null) && (mPlayMusicSelectLayout != null))
        {
          // The slide-in and the hint run only on the first reveal; later taps only refresh the
          // bar's contents.
          if (!ViewUtils.isVisible(mPlayMusicSelectLayout))
          {
            ViewUtils.setVisible(mPlayMusicSelectLayout, true);
            ViewUtils.startAnimation(mContext, mPlayMusicSelectLayout, R.anim.bottom_in, true);
            // The Handler is created on the click thread's looper, so the hint appears 500 ms
            // after the slide-in starts, offset by 70dp.
            new Handler().postDelayed(() -> {
              if (mAddFavoriteHint != null)
              {
                mAddFavoriteHint.setHintKey("new_hint_add_music_favorite");
                mAddFavoriteHint.setHintOffset(ScreenUtils.dp2px(mContext, 70.0F));
                mAddFavoriteHint.resumeHint();
              }
            }, 500L);
          }
          mPlayMusicAuthor.setText(item.getArtist());
          // The extension is stripped from the file name for display.
          mPlayMusicName.setText(MusicLoader.stripExtension(item.getName()));
          String album = item.getAlbum();
          long albumId = item.getAlbumId();
          // Unknown albums get -1 so the default icon is shown
          boolean unknownAlbum = (album == null) || album.equals("<unknown>");
          MusicLoader.getInstance().loadThumbnail(Long.valueOf(unknownAlbum ? -1L : albumId), mPlayMusicIcon, MusicLoader.getInstance().getThumbSize(), MusicLoader.getInstance().getDefaultThumbSize());
          // The animation mirrors the presenter's state at this moment; the isRunning check stops
          // repeated taps from restarting it.
          if (((LocalAudioPresenter)mPresenter).isAudioPlaying())
          {
            if (!musicPlayAnimation.isRunning()) {
              musicPlayAnimation.start();
            }
          }
          else {
            musicPlayAnimation.stop();
          }
        }
        // Logs the path of the previewed track.
        LogUtils.e("LocalAudioFragment", "点击试听音乐:" + item.getPath());
      }
      else if (itemType == 101)
      {
        Analytics.trackEvent(mContext, "VideoEdit", "Music/Source", "FromGallery");
        ReportUtils.appendLog("LocalAudioFragment:selectAudioFromGallery");
        Intent intent = new Intent("android.intent.action.GET_CONTENT");
        intent.setType("audio/*");
        try
        {
          // 4096 is the request code for the picked audio
          getActivity().startActivityForResult(intent, 4096);
          Analytics.trackFlowEvent(mContext, "SelectMusic", "Start", "");
        }
        catch (ActivityNotFoundException e)
        {
          e.printStackTrace();
          ReportUtils.appendLog("selectAudioFromGallery/ActivityNotFoundException");
        }
        catch (SecurityException e)
        {
          e.printStackTrace();
          ReportUtils.appendLog("selectAudioFromGallery/SecurityException");
        }
      }
    }
  }
  
  @Override
  public void onStop()
  {
    // The animation is stopped before the fragment's own onStop runs.
    if (musicPlayAnimation != null) {
      musicPlayAnimation.stop();
    }
    super.onStop();
  }
  
  @Override
  public void onDestroyView()
  {
    super.onDestroyView();
    if (audioAdapter != null) {
      // Saves the recent-music list that onClick adds to, once the view is gone.
      audioAdapter.saveRecentMusic(mContext);
    }
  }
  
  @Override
  public void onClick(View view)
  {
    int i = view.getId();
    if (i == R.id.playback_state)
    {
      // Uses the row last marked selected; nothing happens without an item or with an empty path.
      MediaItem item = audioAdapter.getItemAt(audioAdapter.getSelectedPosition());
      if ((item != null) && (!TextUtils.isEmpty(item.getPath())))
      {
        audioAdapter.addRecentMusic(item);
        String path = item.getPath();
        StringParam pathParam = new StringParam();
        pathParam.text = path;
        // The path is wrapped in a StringParam and posted with the activity through AppUtils.
        AppUtils.getInstance().post(mActivity, pathParam);
        LogUtils.e("LocalAudioFragment", "使用音乐：" + path);
      }
    }
    else if (i == R.id.music_favorite)
    {
      if (mAddFavoriteHint != null) {
        // The hint is hidden before the favorite state of the selected item is toggled.
        mAddFavoriteHint.hideHint();
      }
      ((LocalAudioPresenter)mPresenter).toggleFavorite(audioAdapter.getSelectedItem());
    }
  }
}
