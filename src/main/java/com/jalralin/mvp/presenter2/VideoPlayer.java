/*
 * Drives an IjkMediaPlayer-based player over a list of clips and renders its frames with OpenGL.
 * initPlayer builds the player, registers this object for its callbacks and loads each clip under
 * its list index; changeState stores an integer state and passes it to the state listener. Seeks
 * asked for before state 3 are stored in pendingSeek and run from the one-argument a(...)
 * callback. The clip callback calls setPlayingClip, which switches currentClip and displayClip
 * under a lock on VideoPlayer.class that drawFrame also takes. The VideoEditView methods at the
 * end forward to the methods above.
 */
package com.jalralin.mvp.presenter2;

import io.reactivex.Observable;

import android.content.Context;
import android.opengl.GLES20;
import android.opengl.Matrix;
import android.os.Handler;
import android.os.Looper;

import com.jalralin.appconfig.Analytics;
import com.jalralin.appconfig.ReportUtils;
import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.baseutils.utils.PerfTimer;
import com.jalralin.instashot.InstashotApplication;
import com.jalralin.instashot.PlayerException;
import com.jalralin.instashot.common.MediaClip;
import com.jalralin.instashot.data.PreferenceUtils;
import com.jalralin.instashot.ga.VideoSizeTracker;
import com.jalralin.baseutils.utils.MatrixUtils;
import com.jalralin.instashot.renderer.RenderTarget;
import com.jalralin.instashot.renderer.TextureRenderer;
import com.jalralin.instashot.videoengine.ClipSegment;

import java.io.IOException;
import java.util.List;
import java.util.Timer;

import tv.danmaku.ijk.media.player.IjkMediaPlayer;
import tv.danmaku.ijk.media.player.exceptions.IjkMediaException;
import tv.danmaku.ijk.media.player.q;

public class VideoPlayer implements VideoEditView, tv.danmaku.ijk.media.player.b_2.c_2, tv.danmaku.ijk.media.player.b_2.d,
      tv.danmaku.ijk.media.player.b_2.e, tv.danmaku.ijk.media.player.b_2.f, tv.danmaku.ijk.media.player.b_2.g,
      tv.danmaku.ijk.media.player.b_2.h, tv.danmaku.ijk.media.player.b_2.i, tv.danmaku.ijk.media.player.b_2.j {
   /**
    * Null until initPlayer builds it and again after release. The clip and audio edit methods call
    * it without a null check; their catch blocks print the failure, or in addClip rethrow it as
    * PlayerException 4107.
    */
   private tv.danmaku.ijk.media.player.b_2 player;
   // The clips in the player's order; the player names the clip that shows by its index here.
   private List<MediaClip> clips;
   /**
    * Clip that position reports, start and replay refer to; initPlayer sets it to the prepared
    * clip, and setPlayingClip or setCurrentClip replace it.
    */
   private MediaClip currentClip;
   /**
    * Only setPlayingClip sets this; while it differs from currentClip, drawFrame clears to black
    * instead of rendering.
    */
   private MediaClip displayClip;
   /**
    * Set by setPlayingClip for the clip being left; drawFrame runs it once and clears it before
    * updating the new clip's texture.
    */
   private Runnable pendingFrameRefresh;
   /**
    * Clip index that seekTo passes to seekInternal and replay falls back to; 0 until setLoopClip
    * sets it, and -1 after clearLoopClip.
    */
   private int loopClipIndex;
   private IVideoPlayer.OnPlayerStateListener stateListener;
   private IVideoPlayer.OnPlaybackListener playbackListener;
   private IVideoPlayer.OnPositionListener positionListener;
   private IVideoPlayer.PlaybackBounds playbackBounds;
   private RenderTarget renderTarget;
   private TextureRenderer textureRenderer;
   /**
    * Holds the LoadTimeoutTask; cancelled and nulled by the a(...) callback or by release.
    */
   private Timer loadTimer;
   private long loadStartTime;
   /**
    * Latest seek asked for before state 3, replacing any earlier one. The a(...) callback runs it
    * but does not clear it; only release and cancelPending do.
    */
   private Runnable pendingSeek;
   /**
    * Set by replay so that c(...) resumes play when the seek finishes; pause, stop and
    * cancelPending clear it.
    */
   private boolean playAfterSeek;
   /**
    * While true, start and c(...) skip player.j(), and initPlayer calls player.i() after
    * b(prepareClipIndex).
    */
   private boolean outputSuspended;
   /**
    * True from seekInternal until c(...) finds the player no longer seeking.
    */
   private boolean seeking = false;
   /**
    * When true, b(...) replays instead of reporting state 6; disableLooping clears it.
    */
   private boolean looping = false;
   /**
    * States set here: 0 by release, 2 by initPlayer, 3 and then 6 by the a(...) callback, 5 by
    * start and c(...), 4 by pause, 6 by stop and b(...), -1 on an initPlayer failure.
    */
   private int currentState = 0;
   private int targetState = 0;
   /**
    * Scratch 4x4 matrices that each drawFrame call refills rather than allocating new arrays per
    * frame.
    */
   private float[] texMatrix = new float[16];
   private float[] mvpMatrix = new float[16];
   private float[] scaleMatrix = new float[16];
   private boolean absoluteTime = false;
   /**
    * Package-private so LoadTimeoutTask can send its event with it.
    */
   Context context = InstashotApplication.getContext();
   /**
    * Bound to the main looper, so the position updater runs there whatever thread setPlayingClip
    * is called on.
    */
   private Handler mainHandler = new Handler(Looper.getMainLooper());
   // Reports the playback position roughly every 33 ms while playing.
   private Runnable positionUpdater = () -> {
      // The chain stops rescheduling as soon as the state leaves 5 or the listener or clip is
      // missing; setPlayingClip starts it again. In state 5, updateBoundsState changes nothing,
      // since it acts only in states 4 and 6.
      if(this.positionListener != null && this.currentClip != null && this.currentState == 5) {
         long position = this.getCurrentPosition();
         this.updateBoundsState(position);
         this.positionListener.onClipProgress(this.currentClip, position);
         this.mainHandler.postDelayed(this.positionUpdater, 33L);
      }
   };

   /**
    * Does nothing unless a player exists and the state is at least 3; seekTo and seekToClip store
    * the request themselves before that. seekMode, seekType and seekUnit go to the player
    * unchanged.
    */
   private void seekInternal(long position, int clipIndex, int seekMode, int seekType, int seekUnit) {
      if(this.player != null && this.isPrepared()) {
         try {
            // Calls i() before every seek, the same call suspendOutput makes.
            this.player.i();
            // E.g. 1,500 becomes (999 + 1,500) / 1000 = 2 and 1,000 stays 1.
            LogUtils.e("VideoPlayer", "seekTo=" + position + ", seekMode=" + seekMode + ", clipIndex=" + clipIndex + ", seekUnit=" + seekUnit);
            // The position is in microseconds, the player takes milliseconds rounded up.
            this.player.a((999L + position) / 1000L, clipIndex, seekMode, seekType, seekUnit);
            // Listeners get onIndexChanged(-1, 0) when a seek starts and (0, 0) when c(...) sees
            // it finish.
            this.seeking = true;
            if(this.playbackListener != null) {
               this.playbackListener.onIndexChanged(-1, 0);
            }
         } catch (IllegalStateException e1) {
            // An IllegalStateException is only printed, and seeking keeps its previous value.
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e1);
         }
      }
   }

   /**
    * Unlike pause, stop calls g() without checking isPlaying, clears a queued restart and moves to
    * state 6 even with no player.
    */
   @Override
   public final void stop() {
      if(this.player != null) {
         this.player.g();
      }

      this.playAfterSeek = false;
      this.changeState(6);
   }

   /**
    * The state is stored before the listener is called, so a listener reading getCurrentState sees
    * the new value. initPlayer passes its failure code as the last argument.
    */
   private void changeState(int state, int arg1, int arg2, int arg3) {
      this.currentState = state;
      if(this.stateListener != null) {
         this.stateListener.onRectChanged(state, arg1, arg2, arg3);
      }
   }

   private void changeState(int state) {
      this.changeState(state, 0, 0, 0);
   }

   // Switches between playing (inside the bounds) and completed (near their edges).
   private void updateBoundsState(long position) {
      // Positions count as inside when more than 20000 past the start and more than 20000 before
      // the end: with start 0 and end 1,000,000, that is 20,001 to 979,999.
      if(this.playbackBounds != null) {
         if(position > this.playbackBounds.getStartTime() + 20000L && position < this.playbackBounds.getEndTime() - 20000L) {
            // Inside, only state 6 moves back to 4; outside, only state 4 pauses and moves to 6.
            if(this.currentState == 6) {
               this.changeState(4);
            }
         } else if(this.currentState == 4) {
            // pause may report 4 first if the player is playing; changeState(6) then overrides it.
            this.pause();
            this.changeState(6);
         }
      }
   }

   /**
    * Restarts through replay in three cases: state 6; state 4 with bounds whose end is within
    * 100000 of the position; or k() == 1 with the position within 100000 of the current clip's
    * end, getEndTime in absolute-time mode and timeline offset plus duration otherwise. E.g.
    * offset 2,000,000, duration 3,000,000 and position 4,950,000 give 5,050,000 > 5,000,000, so it
    * replays.
    */
   @Override
   public final void start() {
      LogUtils.e("VideoPlayer", "start");
      if(this.player != null) {
         // Completed or close to the end: play again from the start instead of resuming.
         if(this.currentState == 6
               || (this.currentState == 4 && this.playbackBounds != null && this.getCurrentPosition() + 100000L > this.playbackBounds.getEndTime())
               || (this.currentClip != null && this.player != null && this.player.k() == 1
                     && this.getCurrentPosition() + 100000L > (this.absoluteTime ? this.currentClip.getEndTime() : this.currentClip.getTimelineOffset() + this.currentClip.getDuration()))) {
            // Set to 5 without notifying, so replay's state check passes; replay's pause then
            // reports 4 if the player is playing, and c(...) reports 5 after the seek.
            this.currentState = 5;
            this.replay();
         } else {
            // Resumes in place; j() is skipped while output is suspended, leaving resumeOutput to
            // call it.
            this.player.e();
            if(!this.outputSuspended) {
               this.player.j();
            }

            this.changeState(5);
         }
      }
   }

   /**
    * Only a playing player is paused and reported as 4, and state 6 is kept so that start still
    * restarts a completed clip. playAfterSeek is cleared either way.
    */
   @Override
   public final void pause() {
      LogUtils.e("VideoPlayer", "pause");
      if(this.player != null && this.player.isPlaying()) {
         this.player.g();
         if(this.currentState != 6) {
            this.changeState(4);
         }
      }

      this.playAfterSeek = false;
   }

   /**
    * Does nothing without a player, so the state is then left as it was. h() runs on the RxJava io
    * scheduler so the caller does not wait for it.
    */
   @Override
   public final void release() {
      LogUtils.e("VideoPlayer", "release");
      if(this.player != null) {
         // The local copy lets the field be nulled at once while h() runs later on the copy.
         tv.danmaku.ijk.media.player.b_2 releasedPlayer = this.player;
         Observable.fromCallable(() -> {
            releasedPlayer.h();
            return true;
         }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).subscribe();
         this.player = null;
         if(this.loadTimer != null) {
            this.loadTimer.cancel();
            this.loadTimer = null;
         }

         this.pendingSeek = null;
         this.changeState(0);
      }
   }

   /**
    * Needs a player and state 3 or more. Seeks to 0 when k() is 0; to the bounds start when that
    * is more than 5000 past the clip start (the timeline offset, or 0 in absolute-time mode);
    * otherwise to the start of loopClipIndex. E.g. offset 1,000,000 and bounds start 1,004,000 do
    * not exceed 1,005,000, so it seeks to the loop clip.
    */
   @Override
   public final void replay() {
      LogUtils.e("VideoPlayer", "replay ");
      if(this.player != null && this.currentState >= 3) {
         this.pause();
         if(this.player.k() == 0) {
            this.seekTo(0L, true, true);
         } else if(this.playbackBounds != null && this.playbackBounds.getStartTime() > (!this.absoluteTime ? 5000L + this.currentClip.getTimelineOffset() : 5000L)) {
            this.seekTo(this.playbackBounds.getStartTime(), true, true);
         } else {
            this.seekToClip(this.loopClipIndex);
         }

         if(this.playbackListener != null) {
            this.playbackListener.onIndexChanged(-1, 0);
         }

         // Set after pause, which clears it, so c(...) resumes play and reports 5 once the seek
         // ends.
         this.playAfterSeek = true;
      }
   }

   /**
    * Covers every state from 3 up, so 4, 5 and 6 count as prepared.
    */
   @Override
   public final boolean isPrepared() {
      return this.player != null && this.currentState >= 3;
   }

   /**
    * Without a player it falls back to whether the recorded state is 5.
    */
   @Override
   public final boolean isPlaying() {
      return this.player != null ? this.player.isPlaying() : this.currentState == 5;
   }

   @Override
   public final boolean isSeeking() {
      return this.seeking;
   }

   /**
    * Before state 3 the call is stored and replaces any earlier stored seek. Afterwards accurate
    * maps to seekMode 1 or 0, refresh to seekType 1 (true) or 2 (false), seekUnit is 0, and the
    * clip index is loopClipIndex.
    */
   @Override
   public final void seekTo(long position, boolean accurate, boolean refresh) {
      if(this.currentState < 3) {
         this.pendingSeek = new DeferredSeekTask(this, position, accurate, refresh);
      } else {
         this.seekInternal(position, this.loopClipIndex, accurate ? 1 : 0, !refresh ? 2 : 1, 0);
      }
   }

   /**
    * Seeks to position 0 of the given clip with mode 1, type 1 and unit 1; before state 3 it is
    * stored like seekTo, and whichever of the two is called last wins.
    */
   @Override
   public final void seekToClip(int clipIndex) {
      if(this.currentState < 3) {
         this.pendingSeek = new DeferredClipSeekTask(this, clipIndex);
      } else {
         this.seekInternal(0L, clipIndex, 1, 1, 1);
      }
   }

   /**
    * Ignored until a clip is current and a player exists; the same value goes to both channels.
    */
   @Override
   public final void setVolume(float volume) {
      if(this.currentClip != null && this.player != null) {
         this.player.setVolume(volume, volume);
      }
   }

   /**
    * The flag is kept even without a player, so a later initPlayer applies it.
    */
   @Override
   public final void suspendOutput() {
      this.outputSuspended = true;
      if(this.player != null) {
         this.player.i();
      }
   }

   @Override
   public final void resumeOutput() {
      this.outputSuspended = false;
      if(this.player != null) {
         this.player.j();
      }
   }

   @Override
   public final void disableLooping() {
      this.looping = false;
   }

   @Override
   public final boolean isLooping() {
      return this.looping;
   }

   /**
    * Returns 0 with no player, e.g. after release.
    */
   @Override
   public final long getCurrentPosition() {
      return this.player != null ? this.player.getCurrentPosition() : 0L;
   }

   @Override
   public final void setOnPlayerStateListener(IVideoPlayer.OnPlayerStateListener listener) {
      this.stateListener = listener;
   }

   @Override
   public final void setOnPlaybackListener(IVideoPlayer.OnPlaybackListener listener) {
      this.playbackListener = listener;
   }

   @Override
   public final void setOnPositionListener(IVideoPlayer.OnPositionListener listener) {
      this.positionListener = listener;
   }

   @Override
   public final void setPlaybackBounds(IVideoPlayer.PlaybackBounds bounds) {
      this.playbackBounds = bounds;
   }

   /**
    * Needs a non-empty list and state 0, otherwise it throws PlayerException 4108 or 4109 before
    * changing anything. An index past the end falls back to 0 (index 5 with 3 clips prepares clip
    * 0); a negative index is passed on unchanged.
    */
   @Override
   public final boolean initPlayer(List<MediaClip> clips, int prepareClipIndex) {
      ReportUtils.appendLog("VideoPlayer:initPlayer");
      Analytics.sendEvent(this.context, "loadVideo", PreferenceUtils.getVideoLoadLabel(this.context), "Start");
      if(clips == null || clips.size() == 0) {
         LogUtils.e("VideoPlayer", "initPlayer failed: clips=" + clips + ", mCurrentState:" + this.currentState);
         throw new PlayerException(4108);
      }

      if(this.currentState != 0) {
         LogUtils.e("VideoPlayer", "initPlayer failed: mCurrentState=" + this.currentState);
         throw new PlayerException(4109);
      }

      if(prepareClipIndex >= clips.size()) {
         prepareClipIndex = 0;
         LogUtils.e("VideoPlayer", "initPlayer: prepareClipIndex >= clips.size()");
      }

      // The state can only be 0 here, so state 2 is reported each time.
      if(2 != this.currentState) {
         this.changeState(2);
      }

      // Kept as the same list object; the clip callback looks clips up in it by index.
      this.clips = clips;

      try {
         IjkMediaPlayer ijkPlayer = new IjkMediaPlayer();
         // These options go on the raw IjkMediaPlayer before it is passed to q's constructor.
         IjkMediaPlayer.native_setLogLevel(5, true);
         ijkPlayer.a(4, "mediacodec", 1L);
         ijkPlayer.a(4, "mediacodec-all-videos", 1L);
         ijkPlayer.a(4, "opensles", 0L);
         ijkPlayer.a(4, "overlay-format", 842225234L);
         ijkPlayer.a(4, "framedrop", 1L);
         ijkPlayer.a(4, "start-on-prepared", 0L);
         ijkPlayer.a(2, "skip_loop_filter", 8L);
         this.player = new q(ijkPlayer);
         // This object implements all eight listener interfaces; each cast picks the matching
         // a(...) overload.
         this.player.a((tv.danmaku.ijk.media.player.b_2.e) this);
         this.player.a((tv.danmaku.ijk.media.player.b_2.c_2) this);
         this.player.a((tv.danmaku.ijk.media.player.b_2.f) this);
         this.player.a((tv.danmaku.ijk.media.player.b_2.g) this);
         this.player.a((tv.danmaku.ijk.media.player.b_2.h) this);
         this.player.a((tv.danmaku.ijk.media.player.b_2.d) this);
         this.player.a((tv.danmaku.ijk.media.player.b_2.i) this);
         this.player.a((tv.danmaku.ijk.media.player.b_2.j) this);
         // The starting volume comes from the first clip whatever prepareClipIndex is;
         // setPlayingClip applies each clip's own volume when the shown clip changes.
         this.player.setVolume(clips.get(0).getVolume(), clips.get(0).getVolume());
         LogUtils.e("VideoPlayer", "initPlayer: start addDataSource");
         int index = 0;

         // Each clip is registered under its list index with its path, source info and trim range,
         // and then its source options, so the player's indices match the list.
         for(MediaClip clip : clips) {
            this.player.a(this.context, index, clip.getPath(), clip.getSourceInfo(), clip.getTrimStart(), clip.getTrimEnd());
            this.player.a(index, clip.getSourceOptions());
            index++;
         }

         LogUtils.e("VideoPlayer", "initPlayer: finished addDataSource");
         LogUtils.e("VideoPlayer", "initPlayer: prepareAsync");
         this.player.b(prepareClipIndex);
         if(this.outputSuspended) {
            this.player.i();
         }

         // displayClip is not changed here, so drawFrame clears to black until setPlayingClip
         // makes the two clips match.
         this.currentClip = clips.get(prepareClipIndex);
         LogUtils.i("VideoPlayer", "initPlayer setCurrentClip=" + this.currentClip.getPath());
         MediaClip loadingClip = this.currentClip;
         this.loadStartTime = System.currentTimeMillis();
         // A java.util.Timer runs its task on a background thread; the task only sends an event
         // and leaves loading alone.
         this.loadTimer = new Timer();
         this.loadTimer.schedule(new LoadTimeoutTask(this, loadingClip), 8000L);
         return true;
      } catch (IllegalArgumentException e1) {
         // Each failure is reported to Crashlytics and analytics, the state becomes -1 and a
         // PlayerException is thrown; while the state stays -1, another initPlayer throws 4109.
         // The catches match in order, so the last takes whatever the others miss.
         com.crashlytics.android.Crashlytics.logException(e1);
         Analytics.sendEvent(this.context, "VideoPlayerException", e1.getClass().getName(), e1.getMessage());
         com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e1);
         this.changeState(-1, 1, 1, 4098);
         throw new PlayerException(4098);
      } catch (IllegalStateException e1) {
         com.crashlytics.android.Crashlytics.logException(e1);
         Analytics.sendEvent(this.context, "VideoPlayerException", e1.getClass().getName(), e1.getMessage());
         com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e1);
         this.changeState(-1, 1, 1, 4099);
         throw new PlayerException(4099);
      } catch (IjkMediaException e1) {
         com.crashlytics.android.Crashlytics.logException(e1);
         this.changeState(-1, 1, Integer.MIN_VALUE, -1);
         Analytics.sendEvent(this.context, "VideoPlayerException", e1.getClass().getName(), e1.getMessage());
         throw new PlayerException(4106);
      } catch (IOException e1) {
         com.crashlytics.android.Crashlytics.logException(e1);
         Analytics.sendEvent(this.context, "VideoPlayerException", e1.getClass().getName(), e1.getMessage());
         com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e1);
         this.changeState(-1, 1, Integer.MIN_VALUE, 4100);
         throw new PlayerException(4100);
      } catch (Exception e1) {
         com.crashlytics.android.Crashlytics.logException(e1);
         Analytics.sendEvent(this.context, "VideoPlayerException", e1.getClass().getName(), e1.getMessage());
         com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e1);
         this.changeState(-1, 1, Integer.MIN_VALUE, 4101);
         throw new PlayerException(4101);
      }
   }

   @Override
   public final MediaClip getCurrentClip() {
      return this.currentClip;
   }

   /**
    * Sets currentClip without the lock and leaves displayClip alone, so drawFrame shows black
    * until setPlayingClip or refresh matches them. The clip must be non-null, since the log line
    * reads its path.
    */
   @Override
   public final void setCurrentClip(MediaClip clip) {
      this.currentClip = clip;
      LogUtils.e("VideoPlayer", "setCurrentClip =" + clip.getPath() + "," + this.currentClip + ", " + this.displayClip);
   }

   /**
    * Registers a clip in the same two steps as initPlayer. Unlike the other edit methods it
    * rethrows any failure, including a missing player, as PlayerException 4107.
    */
   @Override
   public final void addClip(MediaClip clip, int index) {
      ReportUtils.appendLog("VideoPlayerAdd clip:" + index + " to Player");

      try {
         this.player.a(this.context, index, clip.getPath(), clip.getSourceInfo(), clip.getTrimStart(), clip.getTrimEnd());
         this.player.a(index, clip.getSourceOptions());
         return;
      } catch (Exception e1) {
         com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e1);
         throw new PlayerException(4107);
      }
   }

   /**
    * Only the source info is passed for the index; failures are printed and ignored.
    */
   @Override
   public final void copyClip(MediaClip clip, int index) {
      ReportUtils.appendLog("VideoPlayerCopy clip:" + index + " to Player");

      try {
         this.player.a(index, clip.getSourceInfo());
      } catch (Exception e1) {
         com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e1);
      }
   }

   /**
    * Negative indexes are logged and skipped; others go to the player, and a failure is logged and
    * ignored. PerfTimer times the call.
    */
   @Override
   public final void deleteClip(int index) {
      if(index < 0) {
         LogUtils.e("VideoPlayer", "deleteClip, negative index");
      } else {
         try {
            LogUtils.d("VideoPlayer", "deleteClip:" + index);
            PerfTimer.getInstance().start();
            this.player.a(index);
            PerfTimer.getInstance();
            PerfTimer.log("deleteDataSource time");
         } catch (Exception e1) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e1);
            LogUtils.e("VideoPlayer", "deleteClip=" + e1.getMessage());
         }
      }
   }

   /**
    * Both indexes must be non-negative; upper bounds are left to the player, and its failures are
    * printed.
    */
   @Override
   public final void exchangeClips(int fromIndex, int toIndex) {
      if(fromIndex >= 0 && toIndex >= 0) {
         LogUtils.d("VideoPlayer", "exchangeClips:" + fromIndex + "to" + toIndex);

         try {
            this.player.b(fromIndex, toIndex);
         } catch (Exception e1) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e1);
         }
      } else {
         LogUtils.e("VideoPlayer", "exchangeClips, exist negative index");
      }
   }

   /**
    * startTime and endTime go to the player unchanged; a negative index is only logged.
    */
   @Override
   public final void cutClip(int index, long startTime, long endTime) {
      if(index < 0) {
         ReportUtils.appendLog("VideoPlayercutClip, negative index");
      } else {
         ReportUtils.appendLog("VideoPlayercutClip:" + index);

         try {
            this.player.a(index, startTime, endTime);
         } catch (Exception e1) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e1);
         }
      }
   }

   /**
    * Adds the segment by track and clip index, then sets its volume; if the first call throws, the
    * volume call is skipped.
    */
   @Override
   public final void addAudioClip(ClipSegment segment) {
      try {
         this.player.a(segment.trackIndex, segment.clipIndex, segment.path, segment.startTime, segment.trimStart, segment.trimEnd);
         this.player.a(segment.trackIndex, segment.clipIndex, segment.volume);
      } catch (Exception e1) {
         com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e1);
      }
   }

   /**
    * Sends the segment's start time and trim range again; volume and fades have their own methods.
    */
   @Override
   public final void updateAudioClip(ClipSegment segment) {
      try {
         this.player.a(segment.trackIndex, segment.clipIndex, segment.startTime, segment.trimStart, segment.trimEnd);
      } catch (Exception e1) {
         com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e1);
      }
   }

   @Override
   public final void setAudioClipVolume(ClipSegment segment) {
      try {
         this.player.a(segment.trackIndex, segment.clipIndex, segment.volume);
      } catch (Exception e1) {
         com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e1);
      }
   }

   @Override
   public final void deleteAudioClip(ClipSegment segment) {
      try {
         this.player.c(segment.trackIndex, segment.clipIndex);
      } catch (Exception e1) {
         com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e1);
      }
   }

   @Override
   public final void setAudioClipFade(ClipSegment segment) {
      try {
         this.player.a(segment.trackIndex, segment.clipIndex, segment.fadeIn, segment.fadeOut);
      } catch (Exception e1) {
         com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e1);
      }
   }

   /**
    * The segment's current track index, clip index and start time come first, followed by the
    * trackIndex and clipIndex arguments.
    */
   @Override
   public final void moveAudioClip(ClipSegment segment, int trackIndex, int clipIndex) {
      try {
         this.player.a(segment.trackIndex, segment.clipIndex, segment.startTime, trackIndex, clipIndex);
      } catch (Exception e1) {
         com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e1);
      }
   }

   /**
    * Issues GL calls, so it needs a current GL context. Under the lock shared with setPlayingClip
    * it returns early without a clip or player and clears to opaque black while displayClip
    * differs from currentClip; otherwise it copies the clip to a local so the rest runs unlocked.
    */
   @Override
   public final void drawFrame(int width, int height) {
      MediaClip clip;
      synchronized(VideoPlayer.class) {
         if(this.currentClip == null || this.player == null) {
            LogUtils.e("VideoPlayer", "mCurPlayClip=" + this.currentClip + ", " + this.player + ", " + this.displayClip);
            return;
         }

         if(this.displayClip != this.currentClip) {
            GLES20.glClearColor(0.0F, 0.0F, 0.0F, 1.0F);
            GLES20.glClear(16640);
            return;
         }

         clip = this.currentClip;
      }

      if(clip.getSurfaceTexture() != null) {
         // Built lazily on the first frame that has a texture, once a GL context is current.
         if(this.textureRenderer == null) {
            this.textureRenderer = new TextureRenderer();
            this.textureRenderer.init();
            this.textureRenderer.setOutputSize(width, height);
         }

         this.textureRenderer.setOutputSize(width, height);
         // Rebuilt when needsRecreate reports that the clip's size, ratio or crop no longer match,
         // e.g. after switching to a clip of another size.
         if(this.renderTarget != null && this.renderTarget.needsRecreate(clip.getVideoWidth(), clip.getVideoHeight(), clip.getRatio(), clip.getCropInfo())) {
            this.renderTarget.release();
            this.renderTarget = null;
         }

         if(this.renderTarget == null) {
            this.renderTarget = new RenderTarget();
            // Its size comes from the clip and the smaller surface side, and the renderer's input
            // size follows it.
            this.renderTarget.init(clip.getVideoWidth(), clip.getVideoHeight(), Math.min(width, height), clip.getRatio(), clip.getCropInfo(), clip.getFilterProperty());
            this.textureRenderer.setInputSize(this.renderTarget.getWidth(), this.renderTarget.getHeight());
         }

         // The filter time is the position divided by 1,000,000, e.g. 2,500,000 becomes 2.5.
         clip.getFilterProperty().setFrameTime(this.getCurrentPosition() / 1E06F);
         this.renderTarget.setFilterProperty(clip.getFilterProperty());
         // The previous clip's frame is latched here, before the new clip's texture is updated.
         if(this.pendingFrameRefresh != null) {
            this.pendingFrameRefresh.run();
            this.pendingFrameRefresh = null;
         }

         // getTransformMatrix describes the frame latched by the latest updateTexImage, so it is
         // read after that call.
         clip.getSurfaceTexture().updateTexImage();
         clip.markFrameUpdated();
         MatrixUtils.setIdentity(this.texMatrix);
         clip.getSurfaceTexture().getTransformMatrix(this.texMatrix);
         // Starts from the clip's own matrix and rotates it about -Z by the file's rotation in
         // degrees when that is non-zero.
         MatrixUtils.setMatrix(this.mvpMatrix, clip.getMatrix());
         if(clip.getFileInfo().getRotation() != 0) {
            Matrix.rotateM(this.mvpMatrix, 0, clip.getFileInfo().getRotation(), 0.0F, 0.0F, -1.0F);
         }

         this.textureRenderer.setInputSize(this.renderTarget.getWidth(), this.renderTarget.getHeight());
         int backgroundTextureId = clip.getBackgroundTextureId();
         int backgroundColor = clip.getBackgroundColor();
         MatrixUtils.setIdentity(this.scaleMatrix);
         // Ratio of the surface aspect to the rendered frame aspect.
         float aspectScale = (float) width / height / ((float) this.renderTarget.getWidth() / this.renderTarget.getHeight());
         // aspectScale compares surface and frame aspects: a 1080x1920 surface over a 1080x1080
         // frame gives 0.5625, so x is scaled by about 1.78; a 1920x1080 surface gives 1.78, so y
         // is scaled by 1.78.
         if(aspectScale <= 1.0F) {
            MatrixUtils.scale(this.scaleMatrix, 1.0F / aspectScale, 1.0F);
         } else {
            MatrixUtils.scale(this.scaleMatrix, 1.0F, aspectScale);
         }

         // Background mode 7 passes -1 instead of the clip's background color.
         this.textureRenderer.setBackground(backgroundTextureId, this.scaleMatrix, clip.getBackgroundMode() == 7 ? -1 : backgroundColor);
         this.textureRenderer.setRenderProperty(clip.getRenderProperty());

         try {
            // An output id of -1 skips the final draw; an exception is printed and the frame is
            // left as drawn so far.
            int outputTextureId = this.renderTarget.draw(clip.getTextureId(), this.mvpMatrix, this.texMatrix);
            if(outputTextureId != -1) {
               this.textureRenderer.draw(outputTextureId);
            }
         } catch (Exception e1) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e1);
         }
      } else {
         LogUtils.e("VideoPlayer", "mCurPlayClip.getSurTexture()==null");
      }
   }

   @Override
   public final int getCurrentState() {
      return this.currentState;
   }

   /**
    * Only with a player does it call c(1) and store the index.
    */
   @Override
   public final void setLoopClip(int clipIndex) {
      if(this.player != null) {
         this.player.c(1);
         this.loopClipIndex = clipIndex;
      }
   }

   /**
    * c(0) is called only when k() is not already 0; the index becomes -1 even without a player,
    * and later seekTo calls pass that -1.
    */
   @Override
   public final void clearLoopClip() {
      if(this.player != null && this.player.k() != 0) {
         this.player.c(0);
      }

      this.loopClipIndex = -1;
   }

   @Override
   public final void setClipVolume(int index, float volume) {
      if(this.player != null) {
         this.player.a(index, volume);
      }
   }

   /**
    * Leaving a displayed clip that still has a frame available queues a FrameRefreshTask for it,
    * with or without a player. With a player, volume is applied only on a real switch, both clip
    * fields change together under the lock, and the position updater restarts.
    */
   @Override
   public final void setPlayingClip(MediaClip clip) {
      if(this.displayClip != null && this.displayClip != clip && this.displayClip.isFrameAvailable()) {
         MediaClip previousClip = this.displayClip;
         this.pendingFrameRefresh = new FrameRefreshTask(this, previousClip);
      }

      tv.danmaku.ijk.media.player.b_2 activePlayer = this.player;
      if(activePlayer != null) {
         if(this.displayClip != clip) {
            activePlayer.setVolume(clip.getVolume(), clip.getVolume());
         }

         synchronized(VideoPlayer.class) {
            this.currentClip = clip;
            this.displayClip = clip;
         }

         if(this.positionListener != null && activePlayer != null) {
            long position = this.getCurrentPosition();
            this.updateBoundsState(position);
            this.positionListener.onClipProgress(clip, position);
            // Removing queued runs before posting keeps repeated calls, such as refresh, from
            // starting a second 33 ms chain.
            this.mainHandler.removeCallbacks(this.positionUpdater);
            this.mainHandler.postDelayed(this.positionUpdater, 33L);
         }
      }
   }

   /**
    * Reports 3 and then 6 back to back. The stored seek runs with the state already at 6, so it
    * goes straight to seekInternal. Load time is sent in whole seconds, e.g. 2,700 ms gives "2".
    */
   @Override
   public final void a(tv.danmaku.ijk.media.player.b_2 mediaPlayer) {
      this.changeState(3);
      this.changeState(6);
      if(this.pendingSeek != null) {
         this.pendingSeek.run();
      }

      if(mediaPlayer != null && mediaPlayer.l() != null) {
         VideoSizeTracker.trackVideoSize(mediaPlayer.l().b, mediaPlayer.l().c);
      }

      if(this.loadTimer != null) {
         this.loadTimer.cancel();
         this.loadTimer = null;
      }

      Analytics.sendTimingEvent(this.context, "LoadingTime", Long.toString((System.currentTimeMillis() - this.loadStartTime) / 1000L), "");
   }

   /**
    * Clip callback: the clip at clipIndex shows now, so it becomes the playing clip.
    */
   @Override
   public final void a(tv.danmaku.ijk.media.player.b_2 mediaPlayer, int clipIndex) {
      // Indexes at or past the list size are ignored, e.g. 3 with three clips; a negative index is
      // not filtered.
      if(this.clips != null && clipIndex < this.clips.size()) {
         this.setPlayingClip(this.clips.get(clipIndex));
      }
   }

   /**
    * With looping it replays. Otherwise it reports 6 and sends the current clip's timeline offset
    * plus duration as the final progress, whatever absoluteTime is, e.g. offset 2,000,000 and
    * duration 3,000,000 give 5,000,000.
    */
   @Override
   public final void b(tv.danmaku.ijk.media.player.b_2 mediaPlayer) {
      if(this.looping) {
         this.replay();
      } else {
         this.changeState(6);
         if(this.positionListener != null && this.player != null && this.currentClip != null) {
            long endPosition = this.currentClip.getTimelineOffset() + this.currentClip.getDuration();
            this.positionListener.onClipProgress(this.currentClip, endPosition);
         }

         LogUtils.e("VideoPlayer", "onCompleted timestamp=" + this.getCurrentPosition());
      }
   }

   /**
    * While the player still reports a seek in progress this returns without change, so seeking
    * stays true and a restart queued by replay waits for the next call.
    */
   @Override
   public final void c(tv.danmaku.ijk.media.player.b_2 mediaPlayer) {
      if(this.player != null) {
         if(this.player.isSeeking()) {
            LogUtils.d("VideoPlayer", "onSeekComplete, Seek req is not really finished, break");
         } else {
            this.seeking = false;
            if(this.playbackListener != null) {
               this.playbackListener.onIndexChanged(0, 0);
            }

            // Resumes play the same way start does, then reports 5 and clears the flag so the next
            // seek does not restart play.
            if(this.playAfterSeek) {
               this.player.e();
               if(!this.outputSuspended) {
                  this.player.j();
               }

               this.changeState(5);
               this.playAfterSeek = false;
            }

            LogUtils.e("VideoPlayer", "SeekCompleted:" + mediaPlayer.getCurrentPosition());
         }
      }
   }

   /**
    * Returns false for every what and extra pair and does nothing else.
    */
   @Override
   public final boolean c(int what, int extra) {
      return false;
   }

   /**
    * A one-way switch: start then measures the clip end with getEndTime, and replay treats the
    * clip start as 0.
    */
   @Override
   public final void useAbsoluteTime() {
      this.absoluteTime = true;
   }

   // The edit screens' names for the player's controls (VideoEditView).

   @Override
   public final void startPlayback() {
      this.start();
   }

   @Override
   public final void resetPlayer() {
      this.start();
   }

   @Override
   public final void pausePlayback() {
      this.pause();
   }

   @Override
   public final void releasePlayer() {
      this.stop();
   }

   @Override
   public final void onTimelineChanged() {
      this.stop();
   }

   @Override
   public final boolean isEditing() {
      return this.isPlaying();
   }

   @Override
   public final boolean isSaving() {
      return this.looping;
   }

   @Override
   public final int getPlayerState() {
      return this.currentState;
   }

   @Override
   public final boolean setClips(List<MediaClip> clips, int index) {
      return this.initPlayer(clips, index);
   }

   @Override
   public final void setClipProgressListener(VideoEditView.ClipProgressListener listener) {
      this.setOnPositionListener(listener);
   }

   @Override
   public final void setIndexChangeListener(VideoEditView.IndexChangeListener listener) {
      this.setOnPlaybackListener(listener);
   }

   @Override
   public final void setRectChangeListener(VideoEditView.RectChangeListener listener) {
      this.setOnPlayerStateListener(listener);
   }

   /**
    * The provider becomes the playback bounds that updateBoundsState, start and replay read.
    */
   @Override
   public final void setPositionProvider(VideoEditView.PositionProvider provider) {
      this.setPlaybackBounds(provider);
   }

   @Override
   public final void setSelectedIndex(int clipIndex) {
      this.seekToClip(clipIndex);
   }

   /**
    * Takes milliseconds; seekTo takes microseconds, so 1,500 becomes 1,500,000. 1000L makes the
    * product a long, so large values do not overflow int.
    */
   @Override
   public final void setProgress(int ms) {
      this.seekTo(ms * 1000L, true, true);
   }

   @Override
   public final void setClipSpeed(int index, float speed) {
      if(this.player != null) {
         // Speed is sent as an immutable one-entry map under the key "speed"; nothing is sent
         // without a player.
         this.player.a(index, java.util.Collections.singletonMap("speed", speed));
      }
   }

   /** Drops a seek queued before prepare and a restart queued by replay. */
   @Override
   public final void cancelPending() {
      this.pendingSeek = null;
      this.playAfterSeek = false;
   }

   /** Shows the current clip again and reports its position, after a change to it. */
   @Override
   public final void refresh() {
      // When the clip already equals displayClip, only a position report and an updater restart
      // follow; after setCurrentClip, displayClip catches up and the volume is applied again.
      if(this.currentClip != null) {
         this.setPlayingClip(this.currentClip);
      }
   }

   @Override
   public final void prepareSurface() {
      this.refresh();
   }

   @Override
   public final void refreshTimeline() {
      this.refresh();
   }

   @Override
   public final void updateTimeline() {
      this.refresh();
   }

   @Override
   public final void resumeEditing() {
      this.refresh();
   }

   @Override
   public final void saveState() {
      this.pause();
   }

   @Override
   public final void onClipChanged(MediaClip clip) {
      // Compares references, so only a change to the exact current clip object triggers refresh.
      if(clip == this.currentClip) {
         this.refresh();
      }
   }
}
