/*
 * Presents a video preview: it loads a file given by path, drives playback, the seek bar and
 * auto-hiding controls, and keeps the position and play state across recreation. onCreate
 * registers the presenter as the player's playback, position and state listener. It then
 * subscribes an Rx chain that resolves the path and validates the file on the io scheduler, and on
 * the main thread builds the MediaClip and initializes the player. After that the player calls
 * onRectChanged for state changes, onIndexChanged for seek events and onClipProgress for position,
 * and the package-visible fields are shared with the helper runnables and listeners.
 */
package com.jalralin.mvp.presenter2;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.SeekBar;

import com.jalralin.appconfig.TimeUtils;
import com.jalralin.baseutils.utils.CodecNames;
import com.jalralin.baseutils.utils.LogUtils;
import com.jalralin.baseutils.utils.MainThreadUtils;
import com.jalralin.baseutils.utils.UriUtils;
import com.jalralin.instashot.PlayerException;
import com.jalralin.instashot.common.MediaClip;
import com.jalralin.instashot.ga.AnalyticsUtils;
import com.jalralin.instashot.videoengine.VideoFileInfo;
import com.jalralin.mvp.presenter.BasePresenter;
import com.jalralin.mvp.view.PlayerHost;
import com.jalralin.mvp.view.VideoPreviewView;
import com.video.nin.cut.face.R;

import java.util.Arrays;

public final class VideoPreviewPresenter2 extends BasePresenter<VideoPreviewView>
        implements VideoPlayer.OnPlayerStateListener, VideoPlayer.OnPlaybackListener,
        VideoPlayer.OnPositionListener {
    private final String tag = "VideoPreviewPresenter";
    // 用于onSaveInstanceState()和onRestoreInstanceState()的Key值
    static final String KEY_PREVIOUS_POSITION = "mPreviousPosition";
    static final String KEY_PREVIOUS_PLAY_STATE = "mPreviousPlayState";

    private PlayerHost playerHost;
    private Disposable loadDisposable;
    /**
     * Position restored from saved state, or -1 when there is none; onRectChanged seeks back to it
     * in state 3.
     */
    private long previousPosition = -1;
    /**
     * Play state to return to after a seek or pause, or -1 when there is none. It is set by
     * onPause, onStartTrackingTouch and state restore, and onIndexChanged case 0 consumes it once.
     */
    int previousPlayState = -1;
    VideoPlayer player;
    /**
     * True while the user drags the seek bar. During a drag, progress display and seek-completion
     * handling are held back.
     */
    boolean seeking = false;
    /**
     * Last position chosen by dragging; it is -1 until the first drag.
     */
    long seekPosition = -1;
    // 当前播放的位置
    private long currentPosition = -1;
    /**
     * 统计数据
     */
    long initStartTime = -1;
    /**
     * Created by initPlayer. It stays null until loading reaches the main thread, and
     * SeekBarListener checks for that.
     */
    MediaClip mediaClip;
    /**
     * One instance is reused, so posting it again replaces the target position of any pending
     * forced seek.
     */
    private final ForceSeekRunnable forceSeekRunnable = new ForceSeekRunnable();
    private final Runnable showPlayingRunnable = new ShowPlayingRunnable(this);
    // 延时隐藏加载指示器、播放按钮和控制条
    Runnable hideControlsRunnable = new HideControlsRunnable(this);

    public VideoPreviewPresenter2(VideoPreviewView view) {
        super(view);
    }

    @Override
    public void onCreate(Intent intent, Bundle arguments, Bundle savedInstanceState) {
        super.onCreate(intent, arguments, savedInstanceState);

        // The player comes from the view's host. Listeners are set before loading starts so that
        // the first state changes reach this presenter.
        playerHost = view.getPlayerHost();
        player = (VideoPlayer) playerHost.getPlayer();
        player.setOnPlaybackListener((VideoPlayer.OnPlaybackListener) this);

        player.setOnPositionListener((VideoPlayer.OnPositionListener) this);
        player.setOnPlayerStateListener((VideoPlayer.OnPlayerStateListener) this);

        String extra = arguments != null ?
                arguments.getString("Key.Video.Preview.Path") : null;

        Uri uri = UriUtils.getUriByFilePath(extra);
        // Without a Uri nothing is loaded, so loadDisposable stays null.
        if (uri == null) {
            LogUtils.e(tag, "initVideoInfo failed: uri == null");
            return;
        }
        // Only in player state 0 is the preview hidden behind the loading indicator;
        // PrepareSuccessConsumer makes it visible again.
        if (player.getCurrentState() == 0) {
            view.setPreviewVisible(false);
            view.showLoadingIndicator(true);
        }
        LogUtils.e(tag, "初始化视频信息");
        AnalyticsUtils.onVideoInitStart();

        // Start mark for the elapsed times that the success and error handlers send to analytics.
        initStartTime = System.currentTimeMillis();

        // subscribeOn puts the Uri lookup and file check on the io scheduler. observeOn moves
        // initPlayer and the three callbacks to the main thread, where the player and view are
        // touched.
        loadDisposable = Observable.create(new UriToPathObservable(this, uri))
                .map(new PathToInfoFunction(this))
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .map(new PlayerInitFunction(this))
                .subscribe(new PrepareSuccessConsumer(this),
                        new InitErrorConsumer2(this),
                        new InitCompleteAction2(this));
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Nothing is saved before the player exists, so onRestoreInstanceState falls back to -1
        // for both values.
        if (player != null) {
            bundle.putLong(KEY_PREVIOUS_POSITION, player.getCurrentPosition());
            bundle.putInt(KEY_PREVIOUS_PLAY_STATE, previousPlayState);

            LogUtils.e(tag, "saveVideoState-mPreviousPosition=" +
                    player.getCurrentPosition());
            LogUtils.e(tag, "saveVideoState-mPreviousPlayState="
                    + previousPlayState);
        }
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        previousPosition = savedInstanceState.getLong(KEY_PREVIOUS_POSITION, -1);
        previousPlayState = savedInstanceState.getInt(KEY_PREVIOUS_PLAY_STATE, -1);
        LogUtils.e(tag, "restoreVideoState-mPreviousPosition="
                + previousPosition);
        LogUtils.e(tag, "restoreVideoState-mPreviousPlayState="
                + previousPlayState);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (player != null) {
            // The state is kept so that a later seek completion can resume playback if it was 5.
            previousPlayState = player.getCurrentState();
            if (previousPlayState == 5) {
                player.pause();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Disposing keeps a pending load from reaching initPlayer or the view after destruction.
        if (loadDisposable != null) {
            loadDisposable.dispose();
        }
        // Pending seek follow-ups are removed so they cannot run against the released player.
        MainThreadUtils.remove(showPlayingRunnable);
        MainThreadUtils.remove(forceSeekRunnable);
        if (player == null) {
            LogUtils.e(tag, "processDestroy failed: mVideoPlayer == null");
        } else {
            player.release();
        }
    }

    /**
     * 根据视频信息创建MediaClip并初始化播放器
     *
     * @param info 视频文件信息
     */
    MediaClip initPlayer(VideoFileInfo info) {
        // Runs on the main thread inside the load chain. The new clip replaces mediaClip, which
        // the bounds, the seek bar and the progress code read.
        mediaClip = new MediaClip();
        mediaClip.setPlayer(player);
        // Ratio is width over height as a float; for example, 1920 by 1080 gives about 1.778.
        mediaClip.setRatio((double) ((float) info.getWidth() / info.getHeight())); // 设置视频长宽比
        mediaClip.setFileInfo(info);
        mediaClip.setSourceType(7);
        mediaClip.setBackgroundMode(-1);
        mediaClip.update();
        // 通知VideoPlayer取得PlaybackBounds
        player.setPlaybackBounds(new DefaultPlaybackBounds(this));

        // 初始化VideoPlayer
        try {
            // Any init failure is rethrown as PlayerException with code 4107, which
            // InitErrorConsumer2 reports and shows.
            player.initPlayer(Arrays.asList(mediaClip), 0);
            LogUtils.e(tag, "initPlayer result: true");
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
            // 播放器出现异常
            throw new PlayerException(4107);
        }
        LogUtils.e(tag, "视频相关信息：\n"
                + "文件扩展名：" + CodecNames.getExtension(info.getFilePath()) + ", \n" + info);
        return mediaClip;
    }

    /**
     * 调整播放进度
     */
    protected void seekTo(final long position, boolean forceSeek, boolean seekCompleted) {
        // The call is ignored without a player or for a negative position such as the -1 markers.
        // Both follow-up runnables are cancelled first, so at most one is pending after the call.
        if (player != null && position >= 0) {
            MainThreadUtils.remove(showPlayingRunnable);
            MainThreadUtils.remove(forceSeekRunnable);

            view.showLoadingIndicator(false);
            view.showPlayButton(false);

            player.seekTo(position, forceSeek, seekCompleted);
            // A light seek schedules a forced seek to the same position 500 ms later. During a
            // drag each move re-posts it, so it fires only after 500 ms without movement. A forced
            // seek schedules only the delayed loading check.
            if (!forceSeek) {
                forceSeekRunnable.position = position;
                MainThreadUtils.postDelayed(forceSeekRunnable, 500L);
            } else {
                MainThreadUtils.postDelayed(showPlayingRunnable, 500L);
            }
        }
    }

    /* ------------------------------------------------------------------
     * 点击事件
     * ------------------------------------------------------------------ */

    /**
     * 停止播放
     */
    public void pause() {
        // Ignored until onCreate has obtained the player.
        if (player != null) {
            player.stop();
        }
    }

    /**
     * 播放或暂停
     */
    public void togglePlayPause() {
        if (player != null) {
            // The play button is shown on each tap unless a seek is in progress.
            if (!player.isSeeking()) {
                view.showPlayButton(true);
            }
            if (player.isPlaying()) {
                player.pause();
            } else {
                player.start();
            }
        }
    }

    /**
     * 隐藏或显示时间、播放按钮
     */
    public void togglePlayControls() {
        if (player != null) {
            // While auto-hide is pending, a tap only makes sure the button and controls are
            // visible. After that, each tap flips the controls and the button follows them.
            if (hideControlsRunnable != null) {
                if (!view.isPlayButtonShown()) {
                    view.showPlayButton(true);
                }
                if (!view.isControlsShown()) {
                    view.showControls(true);
                }
            } else {
                boolean isPlayControlsVisible = !view.isControlsShown();
                // 切换控制条的可见状态
                view.showControls(isPlayControlsVisible);
                if (isPlayControlsVisible) {
                    // 显示控制条时播放按钮也需要显示
                    view.showPlayButton(true);
                } else {
                    // 隐藏控制条时，播放按钮也要相应消失
                    view.showPlayButton(false);
                }
            }
            // Auto-hide is cancelled for good. With the field null, later taps toggle, and
            // updatePlayState hides the controls when state 5 is reported.
            MainThreadUtils.remove(hideControlsRunnable);
            hideControlsRunnable = null;
        }
    }

    /**
     * 构造并获取SeekBar事件
     */
    public SeekBar.OnSeekBarChangeListener getSeekBarListener() {
        // A new listener is made on each call, and every instance reads and writes this
        // presenter's seek fields.
        return new SeekBarListener(this);
    }

    /* ------------------------------------------------------------------
     * 播放、状态变化相关回调
     * ------------------------------------------------------------------ */

    /**
     * 播放指令回调
     *
     * @param seek 播放指令
     * @param value0 具体指令的参数
     */
    @Override
    public void onIndexChanged(int seek, int value0) {
        // Case 0 is logged as seek completed; case -1 restarts the loading check.
        switch (seek) {
            case 0:
                LogUtils.e(tag, "showLoadingIndicator seek completed");
                MainThreadUtils.remove(showPlayingRunnable);
                view.showLoadingIndicator(false);

                // Skipped while the user drags, so intermediate seeks do not consume
                // previousPlayState.
                if (player != null && !seeking) {
                    if (value0 == 0) {
                        if (previousPlayState == 4) {
                            updatePlayState(player.getCurrentState());
                        }
                    }
                    if (previousPlayState == 5) {
                        // If the state before the seek was 5, playback resumes after 200 ms.
                        // Resetting to -1 afterwards makes this happen only once.
                        MainThreadUtils.postDelayed(new ResumePlayRunnable(this), 200);
                    }
                    previousPlayState = -1;
                }
                break;
            case -1:
                // Any pending forced seek is dropped, and the loading check restarts at 500 ms.
                MainThreadUtils.remove(showPlayingRunnable);
                MainThreadUtils.remove(forceSeekRunnable);

                MainThreadUtils.postDelayed(showPlayingRunnable, 500L);
                break;
        }
    }

    /**
     * 播放状态回调
     *
     * @param value0 播放状态
     */
    @Override
    public void onRectChanged(int value0, int value1, int value2, int value3) {
        if (player == null) {
            return;
        }
        // value0 is the new state; the view is updated before the state-specific work.
        updatePlayState(value0);
        switch (value0) {
            case 3:
                view.showLoadingIndicator(true);
                // A restored position is reached with a forced seek, and its completion in
                // onIndexChanged resumes play if the saved state was 5. Otherwise playback starts
                // at once, with auto-hide scheduled.
                if (previousPosition >= 0) {
                    LogUtils.e(tag, "mPreviousPosition=" + previousPosition);
                    seekTo(previousPosition, true, true);
                } else {
                    MainThreadUtils.post(new PlayAndHideRunnable(this));
                }
                break;
        }
    }

    @Override
    public void onClipProgress(MediaClip clip, long position) {
        if (clip == null || playerHost == null || player == null) {
            return;
        }
        // A render is requested on every progress tick.
        playerHost.requestRender();

        currentPosition = position;
        // 超出Clip时长则停止播放
        if (player.getCurrentPosition() >= clip.getDuration() && player.isPlaying()) {
            player.stop();
        }
        // The bar is not moved while the user drags or the player seeks. The percentage multiplies
        // first: position 3,000,000 of 12,000,000 gives 25, where dividing first would give 0.
        if (!seeking && !player.isSeeking()) {
            view.setSeekBarProgress((int) (100L * position / clip.getDuration()));
            view.setCurrentTime(TimeUtils.formatTime(position));
        }
    }

    /**
     * 强制定位到指定位置
     */
    private final class ForceSeekRunnable implements Runnable {
        /**
         * Set by seekTo right before posting; defaults to 0.
         */
        long position = 0;

        @Override
        public void run() {
            if (player != null) {
                LogUtils.e(tag, "forceSeekTo:" + position);
                // Performs a forced seek, then runs the loading check 400 ms later.
                player.seekTo(position, true, true);

                MainThreadUtils.postDelayed(showPlayingRunnable, 400L);
            }
        }
    }

    @Override
    public String getLogTag() {
        return tag;
    }

    /**
     * 透到Activity刷新播放状态
     */
    private void updatePlayState(int playState) {
        // Only states 4, 5 and 6 change the view; every state still reaches the completion check
        // below.
        switch (playState) {
            case 4:
                view.showPlayButton(true);
                view.setPlayButtonIcon(R.drawable.ic_video_play);
                break;
            case 5:
                view.showPlayButton(false);
                view.showLoadingIndicator(false);
                // 播放时隐藏控制条
                if (hideControlsRunnable == null) {
                    view.showControls(false);
                }
                view.setPlayButtonIcon(R.drawable.ic_pause);
                break;
            case 6:
                // 显示时间和播放按钮
                view.showPlayButton(true);
                view.showControls(true);
                view.setPlayButtonIcon(R.drawable.ic_video_play);
                break;
        }
        // State 6 counts as completion only when the user is not dragging and the last progress is
        // within 200000 of the duration. For example, duration 10,000,000 with position 9,850,000
        // qualifies.
        if (playState == 6) {
            if (!seeking && player != null) {
                if (mediaClip != null &&
                        currentPosition >= mediaClip.getDuration() - 200000L) {
                    view.onPlayCompleted();
                }
            }
        }
    }
}
