/*
 * Presents an editing screen over a video player and relays its progress, item taps and selection
 * changes to the view and to the EventBus. attachView must run first: it takes the host's player
 * and registers this presenter for the player's index, rect and progress callbacks. Seeks go
 * through seekTo and seekPlayer, which hide the loading indicator, cancel pending timers and post
 * ItemLoadingRunnable, so the indicator appears only if a seek is still running 500 ms later. The
 * playback position survives recreation: onSaveInstanceState writes it, onRestoreInstanceState
 * reads it back, and onRectChanged seeks to it when the player reports action 3.
 */
package com.jalralin.mvp.presenter2;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.jalralin.appconfig.AppUtils;
import com.jalralin.appconfig.ScreenUtils;
import com.jalralin.appconfig.ScaleUtils;
import com.jalralin.baseutils.utils.DimensionUtils;
import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.baseutils.utils.MainThreadUtils;
import com.jalralin.baseutils.utils.ArgsBuilder;
import com.jalralin.data.FragmentRequest;
import com.jalralin.data.IndexFlagParam;
import com.jalralin.data.IntPairParam;
import com.jalralin.graphicproc.utils.RectUtils;
import com.jalralin.graphicproc.graphicsitems.BaseItem;
import com.jalralin.graphicproc.graphicsitems.GraphicItem;
import com.jalralin.graphicproc.graphicsitems.ItemUtils;
import com.jalralin.graphicproc.graphicsitems.StickerItem;
import com.jalralin.instashot.data.ActivityHolder;
import com.jalralin.instashot.data.HardwareInfoHelper;
import com.jalralin.instashot.common.AppDataManager;
import com.jalralin.instashot.common.ClipManager;
import com.jalralin.instashot.common.MediaClip;
import com.jalralin.instashot.fragment.video.VideoEmojiFragment;
import com.jalralin.instashot.fragment.video.VideoTextFragment;
import com.jalralin.mvp.presenter.BaseEditPresenter;
import com.jalralin.mvp.view.PlayerHost;
import com.jalralin.mvp.view.VideoPlaybackView;
import com.jalralin.track.clip.GraphicClipItemManager;
import com.jalralin.track.clip.StickerClipItemManager;
import com.jalralin.track.helper.TrackClipHelper;
import com.jalralin.workspace.Workspace;
import com.jalralin.workspace.WorkspaceManager;
import com.video.nin.cut.face.R;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseItemPresenter<V extends VideoPlaybackView>
    extends BaseEditPresenter<V>
    implements MediaPlaybackCallbacks {

  /**
   * Set only by attachView and null until then; only some methods check it for null before use.
   */
  protected VideoEditView player;

  protected PlayerHost videoView;

  /**
   * Preview rectangle last fitted by updateVideoRect or updateVideoSize; setItemPosition divides
   * by its width and height, so it must be set before that call.
   */
  protected Rect videoRect;

  protected ClipManager playbackManager;

  protected AppDataManager itemManager2;

  protected Bundle savedState;

  /**
   * Position to restore after recreation, where -1 means nothing is pending. It starts at 0, so on
   * a fresh instance the first action 3 seeks to 0 unless clearPreviousPosition runs first.
   */
  protected long previousPosition = 0;

  /**
   * Every seek path removes and reposts this runnable, so at most one loading check is pending at
   * a time.
   */
  private final Runnable loadingRunnable = new ItemLoadingRunnable(this);

  /**
   * While true, onClipProgress skips setActiveClip and setTime but still updates the view's
   * position.
   */
  protected boolean userSeeking = false;
  private final ItemForceSeekRunnable forceSeekRunnable = new ItemForceSeekRunnable();

  /**
   * Repeats a seek as a completed seek at seekPosition, then arms the loading check 400 ms later;
   * it does nothing if no player is attached.
   */
  private final class ItemForceSeekRunnable implements Runnable {
    long seekPosition = 0;

    @Override
    public final void run() {
      if (player != null) {
        LogUtils.error("BaseVideoPresenter", "forceSeekTo:" + seekPosition);
        player.seekTo(seekPosition, true, true);
        MainThreadUtils.postDelayed(loadingRunnable, 400);
      }
    }
  }

  /**
   * Fetches the shared ClipManager and AppDataManager for this context; the player itself is not
   * available until attachView.
   */
  public BaseItemPresenter(V view) {
    super(view);
    playbackManager = ClipManager.getInstance(context);
    itemManager2 = AppDataManager.getInstance(context);
  }

  @Override
  protected final Workspace createWorkspace() {
    return new WorkspaceManager(context);
  }

  /**
   * Fits the preview into boundRect for the given speed value, leaving the bottom bar height. It
   * then publishes the result to ActivityHolder, the view and the graphics manager, passing false
   * where updateVideoSize passes true.
   */
  protected void updateVideoRect(Rect boundRect, float speed) {
    videoRect = ScaleUtils.fitRect(boundRect, speed, DimensionUtils.getBottomBarHeight(context));
    ActivityHolder.previewRect.set(videoRect);
    view.setVideoSize(videoRect.width(), videoRect.height());
    graphicsManager.setVideoBounds(videoRect, false);
  }

  /**
   * True while the player can't take an edit: none attached, or a seek still running.
   */
  protected boolean isPlayerBusy() {
    return player == null || player.isSeeking();
  }


  /**
   * On a fresh start it creates an empty savedState and clears the clip manager's selection. After
   * recreation it reads savedState from the entry under getLogTag(), which is null if no such
   * entry was written.
   */
  @Override
  public void onCreate(Intent intent, Bundle extras, Bundle savedInstanceState) {
    super.onCreate(intent, extras, savedInstanceState);
    if (savedInstanceState != null) {
      savedState = savedInstanceState.getBundle(getLogTag());
    } else {
      savedState = new Bundle();
      clearPlaybackState();
    }
  }

  /**
   * Releases the item manager's resources before the base pause runs.
   */
  @Override
  public final void onPause() {
    if (itemManager2 != null) {
      itemManager2.release(context);
    }
    super.onPause();
  }

  /**
   * Cancels both pending runnables so neither fires after destruction, clears the player's loop
   * clip and unhooks the clip manager's listener.
   */
  @Override
  public void onDestroy() {
    super.onDestroy();
    mainHandler.removeCallbacks(loadingRunnable);
    mainHandler.removeCallbacks(forceSeekRunnable);
    if (player != null) player.clearLoopClip();
    if (playbackManager != null) playbackManager.setListener(null);
  }

  /**
   * Refits the preview for the new value first, then applies the value to the clip manager only
   * when it differs from the current one.
   */
  public void setSpeed(float speed) {
    updateVideoRect(view.getPreviewRect(), speed);
    if (playbackManager.getSpeed() != speed) {
      playbackManager.applySpeed(speed);
    }
  }

  public void onItemReplaced(BaseItem deletedItem, BaseItem addedItem) {}

  /**
   * For an emoji (GraphicItem) or a text item: if that kind's editor fragment is open, it posts an
   * IndexFlagParam with the item's list index, flagged true for emoji and false for text.
   * Otherwise a removable item is deleted from the item manager and from its track clip manager,
   * and the track and view are refreshed. Main and PiP items instead clear the selection and post
   * an IntPairParam of the current column and the item's index.
   */
  public void onItemAction(View view, BaseItem item) {
    if (ItemUtils.isTextOrEmoji(item)) {
      if (item instanceof GraphicItem) {
        if (this.view.isFragmentShown(VideoEmojiFragment.class)) {
          AppUtils.hideKeyboard();
          // indexOf gives -1 when the item is not in the emoji list, and the param is posted with
          // that value too.
          IndexFlagParam param = new IndexFlagParam(itemManager.getEmojiItems().indexOf(item), true);
          EventBus.getDefault().post(param);
        } else if (ItemUtils.canRemove(item)) {
          itemManager.removeItem(item);

          GraphicClipItemManager emojiManager = GraphicClipItemManager.getInstance(context);
          emojiManager.onItemRemoved((GraphicItem) item);

          TrackClipHelper.getInstance().refreshAfterEdit(true);
          this.view.refreshFragment();
          this.view.refreshView(1);
        }
      } else {
        if (this.view.isFragmentShown(VideoTextFragment.class)) {
          AppUtils.hideKeyboard();
          IndexFlagParam param = new IndexFlagParam(itemManager.getTextItems().indexOf(item), false);
          EventBus.getDefault().post(param);
        } else if (ItemUtils.canRemove(item)) {
          itemManager.removeItem(item);

          StickerClipItemManager stickerManager = StickerClipItemManager.getInstance(context);
          stickerManager.onItemRemoved((StickerItem) item);

          TrackClipHelper.getInstance().refreshAfterEdit(true);
          this.view.refreshFragment();
          this.view.refreshView(1);
        }
      }
    }

    if (ItemUtils.isMainItem(item) || ItemUtils.isPipItem(item)) {
      int itemIndex = itemManager.getItemIndex(item);
      itemManager.clearSelection();
      AppUtils.hideKeyboard();
      IntPairParam param = new IntPairParam(itemManager.getCurrentColumn(), itemIndex);
      EventBus.getDefault().post(param);
      this.view.refreshView(1);
    }
  }

  /**
   * Opens the emoji or text editor and passes the item's list index under Key.Selected.Text.Index
   * for both kinds; an item missing from its list (index -1) opens nothing.
   */
  public void onItemEdit(View view, BaseItem item) {
    if (ItemUtils.isTextOrEmoji(item)) {
      if (item instanceof GraphicItem) {
        int pos = itemManager.getEmojiItems().indexOf(item);
        if (pos != -1) {
          Bundle args = new ArgsBuilder().put("Key.Selected.Text.Index", pos).build();
          AppUtils.hideKeyboard();
          FragmentRequest request = new FragmentRequest(VideoEmojiFragment.class, args);
          EventBus.getDefault().post(request);
        }
      } else {
        int pos = itemManager.getTextItems().indexOf(item);
        if (pos != -1) {
          Bundle args = new ArgsBuilder().put("Key.Selected.Text.Index", pos).build();
          AppUtils.hideKeyboard();
          FragmentRequest request = new FragmentRequest(VideoTextFragment.class, args);
          EventBus.getDefault().post(request);
        }
      }
    }
  }

  /**
   * Works like onItemEdit but keys on addedItem; deletedItem is never read.
   */
  public void onItemEditAt(View view, BaseItem deletedItem, BaseItem addedItem) {
    if (ItemUtils.isTextOrEmoji(addedItem)) {
      if (addedItem instanceof GraphicItem) {
        int pos = itemManager.getEmojiItems().indexOf(addedItem);
        if (pos != -1) {
          Bundle args = new ArgsBuilder().put("Key.Selected.Text.Index", pos).build();
          AppUtils.hideKeyboard();
          FragmentRequest request = new FragmentRequest(VideoEmojiFragment.class, args);
          EventBus.getDefault().post(request);
        }
      } else {
        int pos = itemManager.getTextItems().indexOf(addedItem);
        if (pos != -1) {
          Bundle args = new ArgsBuilder().put("Key.Selected.Text.Index", pos).build();
          AppUtils.hideKeyboard();
          FragmentRequest request = new FragmentRequest(VideoTextFragment.class, args);
          EventBus.getDefault().post(request);
        }
      }
    }
  }

  /**
   * Deselects whenever a selectable item is reported, except while the text fragment is shown; the
   * item is only tested, never selected.
   */
  public final void onItemSelectionChanged(BaseItem item) {
    if (ItemUtils.isSelectable(item) && !view.isFragmentShown(VideoTextFragment.class)) {
      itemManager.deselectItem();
      view.refreshView(1);
    }
  }

  public void onUriChanged(Uri uri) {}

  /**
   * Player progress callback: refreshes the host, releases the player once its position reaches
   * the total duration while it is saving, and updates the view's clip, time and position.
   */
  @Override
  public void onClipProgress(MediaClip clip, long progress) {
    videoView.refresh();
    if (player.getCurrentPosition() >= playbackManager.getTotalDuration() && player.isSaving()) {
      stopPlayback();
    }

    int index = playbackManager.indexOf(getCurrentClip());
    // The clip offset is progress minus the clip start; for example 5000 - 3000 gives 2000. It is
    // pushed only when neither the user nor the player is seeking, and the current clip is in the
    // manager.
    if (!userSeeking && !player.isSeeking() && index >= 0) {
      view.setActiveClip(index, progress - clip.getTimelineOffset());
      view.setTime(ScreenUtils.formatTime(progress));
    }
    view.setCurrentPosition(progress);
    view.refreshView(1);
  }

  /**
   * Updates the play icon from the action code. On action 3 it hides loading and runs the pending
   * restore seek once, setting previousPosition to -1 so it does not repeat.
   */
  @Override
  public void onRectChanged(int action, int gravity, int rotation, int translate) {
    updatePlayIcon(action);
    switch (action) {
      case 3:
        view.setLoadingVisible(false);
        if (previousPosition >= 0) {
          LogUtils.error("BaseVideoPresenter", getLogTag() + "-mPreviousPosition=" + previousPosition);
          seekTo(previousPosition, true, true);
          previousPosition = -1;
        }
        break;
    }
  }

  /**
   * Action -1 restarts the loading timer: the indicator is hidden now and shown 500 ms later if
   * the player is still seeking. Action 0 cancels the timer and, for clip index 0, also refreshes
   * the play icon from the player state.
   */
  @Override
  public void onIndexChanged(int action, int clipIndex) {
    switch (action) {
      case -1:
        MainThreadUtils.removeCallbacks(loadingRunnable);
        MainThreadUtils.removeCallbacks(forceSeekRunnable);
        view.setLoadingVisible(false);
        MainThreadUtils.postDelayed(loadingRunnable, 500);
        break;
      case 0:
        LogUtils.error("BaseVideoPresenter", "showLoadingIndicator seek completed");
        MainThreadUtils.removeCallbacks(loadingRunnable);
        view.setLoadingVisible(false);
        if (clipIndex == 0) {
          updatePlayIcon(player.getPlayerState());
        }
        break;
    }
  }

  /**
   * True when the device reports either a hardware decoder or a hardware encoder.
   */
  protected final boolean isVideoSupported() {
    return HardwareInfoHelper.hasHardwareDecoder(context)
        || HardwareInfoHelper.hasHardwareEncoder(context);
  }

  /**
   * Besides the three listeners, it installs a position provider spanning 0 to the clip manager's
   * total duration.
   */
  public final void attachView(PlayerHost view) {
    this.videoView = view;
    player = videoView.getPlayer();
    player.setIndexChangeListener(this);
    player.setRectChangeListener(this);
    player.setClipProgressListener(this);
    player.setPositionProvider(new ItemTimeProvider(this));
  }

  /**
   * Saves the player's position under mPreviousPosition when a player is attached, and savedState
   * under getLogTag(); onRestoreInstanceState and onCreate read these back.
   */
  @Override
  public void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    if (player != null) {
      outState.putLong("mPreviousPosition", player.getCurrentPosition());
      LogUtils.error("BaseVideoPresenter", getLogTag() + ", saveVideoState-mPreviousPosition=" + player.getCurrentPosition());
    }
    outState.putBundle(getLogTag(), savedState);
  }

  @Override
  public void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);
    // Defaults to -1 when no position was saved, so onRectChanged skips the restore seek.
    previousPosition = savedInstanceState.getLong("mPreviousPosition", -1);
    LogUtils.error("BaseVideoPresenter", getLogTag() + ", restoreVideoState-mPreviousPosition=" + previousPosition);
  }

  public void clearPlaybackState() {
    playbackManager.clearSelection();
  }

  /**
   * Called once a panel has applied its change; subclasses keep what they need to restore later.
   */
  public void resetPlayback() {
    clearPreviousPosition();
  }

  public void initializeSettings() {
    playbackManager.load(context);
  }

  public Bundle getSavedState() {
    return savedState;
  }

  /**
   * Prefers the clip manager's selected clip and falls back to the player's current clip;
   * applyClipMode and applyModeToClips return early when the result is null.
   */
  public MediaClip getCurrentClip() {
    return playbackManager.getSelectedClip() != null
        ? playbackManager.getSelectedClip()
        : player.getCurrentClip();
  }

  /**
   * Only pauses the player.
   */
  protected final void saveWorkspace() {
    if (player != null) {
      player.pausePlayback();
    }
  }

  /**
   * Fits a rw by rh rect to the clip manager's speed value. If the fit fills the whole height, the
   * bottom bar height is cut from the bounds and the fit is repeated. For example, with 1080 by
   * 1920 bounds, a first fit 1920 tall and a 150 px bar, the second fit uses bounds 1770 tall.
   */
  public final void updateVideoSize(int rw, int rh) {
    Rect boundRect = new Rect(0, 0, rw, rh);
    float speed = (float) playbackManager.getSpeed();
    int bottomBarHeight = DimensionUtils.getBottomBarHeight(context);
    Rect fitBounds = new Rect(boundRect);
    Rect fittedRect = RectUtils.fitRectToRatio(fitBounds, speed);
    // leave room for the bottom bar when the fitted rect fills the whole height
    if (fittedRect.height() >= fitBounds.height()) {
      fitBounds.bottom -= bottomBarHeight;
      fittedRect = RectUtils.fitRectToRatio(fitBounds, speed);
    }
    videoRect = fittedRect;
    ActivityHolder.previewRect.set(videoRect);
    view.setVideoSize(videoRect.width(), videoRect.height());
    graphicsManager.setVideoBounds(videoRect, true);
  }

  /**
   * Pauses while the player reports editing; otherwise it resets the player.
   */
  public void togglePlayback() {
    if (player.isEditing()) {
      player.pausePlayback();
    } else {
      player.resetPlayer();
    }
  }

  public void stopPlayback() {
    player.releasePlayer();
  }

  public final void updateView() {
    if (videoView != null) videoView.refresh();
  }

  /**
   * Passes the position to seekPlayer as an index and selects it in the view at offset 0; it
   * always returns true.
   */
  protected final boolean seekToPosition(int position) {
    seekPlayer(position);
    view.setActiveClip(position, 0);
    return true;
  }

  public final long getDuration() {
    return playbackManager.getTotalDuration();
  }

  public final int getItemCount() {
    return playbackManager.getClipCount();
  }

  /**
   * Gives the current clip the mode and the manager's speed. Mode 2 puts the offset at the clip's
   * duration and any other mode puts it at 0, then apply() commits the change.
   */
  public final void applyClipMode(int mode) {
    MediaClip clip = getCurrentClip();
    if (player == null || clip == null) {
      return;
    }

    clip.setMode(mode);
    clip.setSpeed(playbackManager.getSpeed());
    if (mode == 2) {
      clip.setOffset(clip.getDuration());
    } else {
      clip.setOffset(0);
    }
    clip.apply();
  }

  /**
   * Mode 7 first refits the preview at the manager's max speed value and gives every clip mode 7
   * with its offset at its duration. If mode 7 is being left, every clip is reset: the current
   * clip gets the new mode and the rest get mode 1. Otherwise only the current clip changes.
   */
  public final void applyModeToClips(int mode) {
    if (player == null || getCurrentClip() == null) return;

    int oldMode = 1;
    int index = playbackManager.indexOf(getCurrentClip());
    // The old mode is read only when the current clip is first; otherwise it stays 1, so the
    // all-clip reset below does not run.
    if (index == 0) oldMode = getCurrentClip().getMode();

    setSpeed(mode == 7 ? (float) playbackManager.getMaxSpeed() : (float) playbackManager.getSpeed());

    if (mode == 7) {
      // apply the mode to every clip
      for (int i = 0; i < playbackManager.getClipCount(); i++) {
        MediaClip clip = playbackManager.getClipAt(i);
        clip.setMode(mode);
        clip.setOffset(clip.getDuration());
        clip.apply();
      }
    } else {
      if (oldMode == 7) {
        // selected clip takes the new mode, the other clips go back to mode 1
        for (int i = 0; i < playbackManager.getClipCount(); i++) {
          MediaClip clip = playbackManager.getClipAt(i);
          if (clip == getCurrentClip()) {
            clip.setMode(mode);
          } else {
            clip.setMode(1);
          }

          // The offset follows the new mode for every clip, including those set back to mode 1.
          if (mode == 2) {
            clip.setOffset(clip.getDuration());
          } else {
            clip.setOffset(0);
          }
          clip.apply();
        }
      } else {
        getCurrentClip().setMode(mode);
        if (mode == 2) {
          getCurrentClip().setOffset(getCurrentClip().getDuration());
        } else {
          getCurrentClip().setOffset(0);
        }
        getCurrentClip().apply();
      }
    }
  }

  /**
   * Starts the current clip and redraws the host.
   */
  public void startPlayback() {
    getCurrentClip().start();
    videoView.refresh();
  }

  /**
   * Pauses the current clip. When the manager reports a speed change and the current clip is
   * first, it sets the speed to the reciprocal of the max speed (0.5 for a max of 2) and refits
   * the preview before applying the clip.
   */
  public void resumePlayback() {
    getCurrentClip().pause();
    boolean needRestore = playbackManager.hasSpeedChange()
        && playbackManager.indexOf(getCurrentClip()) == 0;
    if (needRestore) {
      double speed = 1.0 / playbackManager.getMaxSpeed();
      playbackManager.setSpeedValue(speed);
      setSpeed((float) speed);
    }
    getCurrentClip().apply();
    videoView.refresh();
  }

  /**
   * Stores the point as fractions of the preview size; for example, x=540 on a rect 1080 wide
   * gives 0.5.
   */
  public void setItemPosition(float x, float y) {
    getCurrentClip()
        .setPosition(
            x / videoRect.width(), y / videoRect.height());
    videoView.refresh();
  }

  /**
   * States 3, 4 and 6 show the play drawable and state 5 the stop drawable; any other state leaves
   * the icon unchanged.
   */
  protected void updatePlayIcon(int playState) {
    switch (playState) {
      case 3:
      case 6:
        view.setPlayIcon(R.drawable.icon_video_play);
        break;
      case 4:
        view.setPlayIcon(R.drawable.icon_video_play);
        break;
      case 5:
        view.setPlayIcon(R.drawable.icon_video_stop);
        break;
    }
  }

  /**
   * Pauses, then uses the same value as both the progress and the selected index.
   */
  protected final void prepareForSeek(int position) {
    player.pausePlayback();
    player.setProgress(position);
    player.setSelectedIndex(position);
  }

  /**
   * Acts only while the player is playing: it selects the index and rearms the 500 ms loading
   * check.
   */
  protected final void seekPlayer(int position) {
    if (player == null || !player.isPlaying()) {
      return;
    }

    MainThreadUtils.removeCallbacks(loadingRunnable);
    MainThreadUtils.removeCallbacks(forceSeekRunnable);
    view.setLoadingVisible(false);
    player.setSelectedIndex(position);
    MainThreadUtils.postDelayed(loadingRunnable, 500);
  }

  /**
   * Marks that no restore seek is pending, since onRectChanged seeks only when previousPosition >=
   * 0.
   */
  final void clearPreviousPosition() {
    previousPosition = -1;
  }

  /**
   * Ignores negative positions and a missing player. A completed seek only arms the loading check;
   * an unfinished one stores the position for the force-seek runnable, which repeats it as
   * completed after 500 ms.
   */
  protected final void seekTo(long position, boolean completed, boolean seek) {
    if (player == null || position < 0) {
      return;
    }
    MainThreadUtils.removeCallbacks(loadingRunnable);
    MainThreadUtils.removeCallbacks(forceSeekRunnable);
    view.setLoadingVisible(false);
    player.seekTo(position, completed, seek);
    if (!completed) {
      forceSeekRunnable.seekPosition = position;
      MainThreadUtils.postDelayed(forceSeekRunnable, 500);
    } else {
      MainThreadUtils.postDelayed(loadingRunnable, 500);
    }
  }
}
