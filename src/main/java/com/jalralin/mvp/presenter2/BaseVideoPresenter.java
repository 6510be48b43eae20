/*
 * Runs the same seek and restore machinery as the item presenter, for a plain player screen.
 * attachView hooks the player's callbacks, seekTo hides the loading indicator and then arms
 * VideoLoadingRunnable or a force seek, and a position saved in onSaveInstanceState is sought to
 * when onRectChanged reports action 3. onPrepareExit runs once per exit: from onBackPressed or
 * onCancel, which set finished, or otherwise from onDestroy. Progress callbacks only refresh the
 * host and stop a finished save; they push nothing into the view.
 */
package com.jalralin.mvp.presenter2;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;

import com.jalralin.appconfig.ScaleUtils;
import com.jalralin.baseutils.utils.DimensionUtils;
import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.baseutils.utils.MainThreadUtils;
import com.jalralin.instashot.data.ActivityHolder;
import com.jalralin.instashot.common.ClipManager;
import com.jalralin.instashot.common.MediaClip;
import com.jalralin.mvp.presenter.BaseActivityPresenter;
import com.jalralin.mvp.view.PlayerHost;
import com.jalralin.mvp.view.PlayerView;

public abstract class BaseVideoPresenter<V extends PlayerView> extends BaseActivityPresenter<V>
    implements MediaPlaybackCallbacks {

  protected VideoEditView player;

  protected PlayerHost view2;

  protected Rect videoRect;

  protected ClipManager playbackManager;

  protected Bundle savedState;

  /**
   * -1 means no restore seek is pending; the initial 0 lets the first action 3 seek to the start.
   */
  protected long previousPosition = 0;

  /**
   * Set by onBackPressed and onCancel so that onDestroy does not call onPrepareExit a second time.
   */
  private boolean finished;

  private final Runnable loadingRunnable = new VideoLoadingRunnable(this);

  protected boolean hasPlayed = false;
  private final ForceSeekRunnable forceSeekRunnable = new ForceSeekRunnable();

  /**
   * Retries a seek as completed at seekPosition and arms the loading check 400 ms later; it does
   * nothing without a player.
   */
  private final class ForceSeekRunnable implements Runnable {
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

  public BaseVideoPresenter(V view) {
    super(view);
    playbackManager = ClipManager.getInstance(context);
  }

  @Override
  public void onCreate(Intent intent, Bundle arg, Bundle savedInstanceState) {
    super.onCreate(intent, arg, savedInstanceState);
    // After recreation savedState comes from the entry under getLogTag(), and it is null if there
    // is no such entry. The shared clip list is kept: the gallery's picks live in it.
    if (savedInstanceState != null) {
      savedState = savedInstanceState.getBundle(getLogTag());
    } else {
      savedState = new Bundle();
    }
  }

  /**
   * Runs the exit hook, marks the presenter finished and always returns false.
   */
  public boolean onBackPressed() {
    onPrepareExit();
    finished = true;
    return false;
  }

  public boolean onCancel() {
    onPrepareExit();
    finished = true;
    return false;
  }

  /**
   * Runs onPrepareExit only if no back press or cancel already did, then unhooks the clip manager
   * and cancels both pending runnables.
   */
  @Override
  public void onDestroy() {
    if (!finished) {
      onPrepareExit();
    }
    if (playbackManager != null) playbackManager.setListener(null);
    MainThreadUtils.removeCallbacks(loadingRunnable);
    MainThreadUtils.removeCallbacks(forceSeekRunnable);
  }

  protected void onPrepareExit() {}

  @Override
  public void onRectChanged(int action, int gravity, int rotation, int translate) {
    switch (action) {
      case 3:
        ((PlayerView) view).setLoadingVisible(false);
        if (previousPosition >= 0) {
          LogUtils.error("BaseVideoPresenter", getLogTag() + "-mPreviousPosition=" + previousPosition);
          seekTo(previousPosition, true, true);
          previousPosition = -1;
        }
        break;
    }
  }

  @Override
  public void onIndexChanged(int action, int clipIndex) {
    switch (action) {
      case -1:
        MainThreadUtils.removeCallbacks(loadingRunnable);
        MainThreadUtils.removeCallbacks(forceSeekRunnable);
        ((PlayerView) view).setLoadingVisible(false);
        MainThreadUtils.postDelayed(loadingRunnable, 500);
        break;
      case 0:
        LogUtils.error("BaseVideoPresenter", "showLoadingIndicator seek completed");
        MainThreadUtils.removeCallbacks(loadingRunnable);
        ((PlayerView) view).setLoadingVisible(false);
        break;
    }
  }

  /**
   * Releases the player once its position reaches the total duration while it is saving; the
   * progress value is only logged.
   */
  @Override
  public void onClipProgress(MediaClip clip, long progress) {
    LogUtils.error("BaseVideoPresenter", "onVideoUpdated timestamp=" +progress);
    view2.refresh();
    if (player.getCurrentPosition() >= playbackManager.getTotalDuration() && player.isSaving()) {
      stop();
    }
  }

  public final void attachView(PlayerHost view) {
    this.view2 = view;
    player = view2.getPlayer();
    player.setIndexChangeListener(this);
    player.setRectChangeListener(this);
    player.setClipProgressListener(this);
    player.setPositionProvider(new VideoTimeProvider(this));
  }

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
    // Defaults to -1 when nothing was saved, so no restore seek happens.
    previousPosition = savedInstanceState.getLong("mPreviousPosition", -1);
    LogUtils.error("BaseVideoPresenter", getLogTag() + ", restoreVideoState-mPreviousPosition=" + previousPosition);
  }

  public final Bundle getSavedState() {
    return savedState;
  }

  /**
   * Returns the manager's selected clip if there is one, else the player's current clip.
   */
  public final MediaClip getCurrentClip() {
    return playbackManager.getSelectedClip() != null
        ? playbackManager.getSelectedClip()
        : player.getCurrentClip();
  }

  public void togglePlay() {
    if (player != null) {
      if (player.isEditing()) {
        player.pausePlayback();
      } else {
        player.resetPlayer();
      }
    }
  }

  public void stop() {
    if (player != null) player.releasePlayer();
  }

  /**
   * Negative positions are ignored. A completed seek arms the loading check at 500 ms; otherwise
   * the force-seek runnable retries the seek as completed 500 ms later.
   */
  protected final void seekTo(long position, boolean completed, boolean seek) {
    if (player == null || position < 0) {
      return;
    }
    MainThreadUtils.removeCallbacks(loadingRunnable);
    MainThreadUtils.removeCallbacks(forceSeekRunnable);
    ((PlayerView) view).setLoadingVisible(false);
    player.seekTo(position, completed, seek);
    if (!completed) {
      forceSeekRunnable.seekPosition = position;
      MainThreadUtils.postDelayed(forceSeekRunnable, 500);
    } else {
      MainThreadUtils.postDelayed(loadingRunnable, 500);
    }
  }

  /**
   * Pauses and rewinds both the progress and the selected index to 0.
   */
  protected final void reset() {
    player.pausePlayback();
    player.setProgress(0);
    player.setSelectedIndex(0);
  }

  /**
   * Fits the preview into boundRect with room for the bottom bar, then publishes its size to
   * ActivityHolder and the view.
   */
  protected final void updateVideoRect(Rect boundRect, float speed) {
    videoRect = ScaleUtils.fitRect(boundRect, speed, DimensionUtils.getBottomBarHeight(context));
    ActivityHolder.previewRect.set(videoRect);
    ((PlayerView) view).setVideoSize(videoRect.width(), videoRect.height());
  }

  protected final boolean isPlayerBusy() {
    // Returns true when no player is attached or a seek is still running.
    return player == null || player.isSeeking();
  }
}
